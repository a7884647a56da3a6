/*
 * Captures HttpClient for InboxRemoteFactory's untagged lookup.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.remote.HttpClient

import org.kodein.di.TypeReference

class InboxRemoteHttpClientTypeRef : TypeReference<HttpClient>()
