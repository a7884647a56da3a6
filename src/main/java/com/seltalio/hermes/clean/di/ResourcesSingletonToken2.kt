/*
 * Captures RemoteResourceDataSource as a Kodein type token that survives generic erasure.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.RemoteResourceDataSource
import org.kodein.di.TypeReference

internal class ResourcesSingletonToken2 : TypeReference<RemoteResourceDataSource>()
