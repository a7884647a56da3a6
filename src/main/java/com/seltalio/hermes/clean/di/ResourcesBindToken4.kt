/*
 * Type token for ResourcesRepository, captured at runtime by subclassing Kodein's TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.repository.ResourcesRepository
import org.kodein.di.TypeReference

internal class ResourcesBindToken4 : TypeReference<ResourcesRepository>()
