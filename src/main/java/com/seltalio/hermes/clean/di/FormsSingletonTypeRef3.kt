/*
 * Captures LocalFormDataSource as the created type of the "local" Singleton.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.LocalFormDataSource

import org.kodein.di.TypeReference

internal class FormsSingletonTypeRef3 : TypeReference<LocalFormDataSource>()
