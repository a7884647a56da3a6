/*
 * Wraps the HttpClient type in a TypeReference so Kodein can resolve it.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.remote.HttpClient

import org.kodein.di.TypeReference

class FilesHttpClientInstance : TypeReference<HttpClient>()
