/*
 * Kodein type token over ResourceDataSource, kept at runtime through TypeReference subclassing.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import org.kodein.di.TypeReference

internal class ResourcesBindToken3 : TypeReference<ResourceDataSource>()
