/*
 * Type token for ResourceDataSource; the subclass carries its generic argument past erasure.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.resource_repository.data.datasources.ResourceDataSource
import org.kodein.di.TypeReference

internal class ResourcesBindToken1 : TypeReference<ResourceDataSource>()
