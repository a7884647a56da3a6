/*
 * Subclassing TypeReference keeps ResourcesRepositoryWithoutSessionControl visible at runtime,
 * giving Kodein a concrete type token.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepositoryWithoutSessionControl
import org.kodein.di.TypeReference

internal class ResourcesSingletonToken4 : TypeReference<ResourcesRepositoryWithoutSessionControl>()
