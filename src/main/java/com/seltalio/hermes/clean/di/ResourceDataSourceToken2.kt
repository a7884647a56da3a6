/*
 * Captures ResourceDataSource as a Kodein type token that survives generic type erasure.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import org.kodein.di.TypeReference

internal class ResourceDataSourceToken2 : TypeReference<ResourceDataSource>()
