/*
 * Subclassing TypeReference keeps ResourceDataSource readable at runtime, giving Kodein a type
 * token.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import org.kodein.di.TypeReference

internal class ResourceDataSourceToken1 : TypeReference<ResourceDataSource>()
