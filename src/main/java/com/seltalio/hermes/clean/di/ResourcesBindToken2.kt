/*
 * Gives Kodein ResourceDataSource as a concrete runtime type via a TypeReference subclass.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import org.kodein.di.TypeReference

internal class ResourcesBindToken2 : TypeReference<ResourceDataSource>()
