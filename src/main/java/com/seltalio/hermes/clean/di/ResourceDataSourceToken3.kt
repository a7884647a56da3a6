/*
 * An anonymous-style TypeReference subclass exposing ResourceDataSource as a runtime type for
 * Kodein.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import org.kodein.di.TypeReference

internal class ResourceDataSourceToken3 : TypeReference<ResourceDataSource>()
