/*
 * Captures HttpClient for FormsRemoteFactory's untagged lookup.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.remote.HttpClient

import org.kodein.di.TypeReference

class FormsRemoteHttpClientTypeRef : TypeReference<HttpClient>()
