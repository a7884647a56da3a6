/*
 * Type token for CacheResourceDataSource, kept at runtime by subclassing Kodein's TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.CacheResourceDataSource
import org.kodein.di.TypeReference

internal class ResourcesSingletonToken1 : TypeReference<CacheResourceDataSource>()
