/*
 * A separate TypeReference subclass that also captures HttpClient as its type argument.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.remote.HttpClient

import org.kodein.di.TypeReference

class HttpClientSingleton : TypeReference<HttpClient>()
