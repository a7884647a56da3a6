/*
 * Captures ApplicationDataSource for FormsRemoteFactory's untagged lookup.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource

import org.kodein.di.TypeReference

class FormsRemoteAppDataSourceTypeRef : TypeReference<ApplicationDataSource>()
