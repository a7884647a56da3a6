/*
 * Captures RemoteFormDataSource as the created type of the "remote" Singleton.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.RemoteFormDataSource

import org.kodein.di.TypeReference

class FormsSingletonTypeRef2 : TypeReference<RemoteFormDataSource>()
