/*
 * Type token for HttpClient, which is looked up untagged when building RemoteUserDataSource.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.remote.HttpClient
import org.kodein.di.TypeReference

class HttpClientType : TypeReference<HttpClient>()
