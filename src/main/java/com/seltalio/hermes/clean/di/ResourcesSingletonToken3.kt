/*
 * Kodein type token over LocalResourceDataSource, readable at runtime through TypeReference
 * subclassing.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.LocalResourceDataSource
import org.kodein.di.TypeReference

internal class ResourcesSingletonToken3 : TypeReference<LocalResourceDataSource>()
