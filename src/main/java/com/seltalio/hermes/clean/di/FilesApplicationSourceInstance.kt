/*
 * Subclassing TypeReference keeps ApplicationDataSource as a runtime type token for Kodein
 * lookups.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource

import org.kodein.di.TypeReference

@Suppress("ClassName")
class FilesApplicationSourceInstance : TypeReference<ApplicationDataSource>()
