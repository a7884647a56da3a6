/*
 * Type token for ApplicationDataSource, which RemoteUserDataSourceFactory fetches without a tag.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import org.kodein.di.TypeReference

class ApplicationDataSourceType : TypeReference<ApplicationDataSource>()
