/*
 * Captures CacheFormDataSource as the created type of the "cache" Singleton.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.CacheFormDataSource

import org.kodein.di.TypeReference

class FormsSingletonTypeRef1 : TypeReference<CacheFormDataSource>()
