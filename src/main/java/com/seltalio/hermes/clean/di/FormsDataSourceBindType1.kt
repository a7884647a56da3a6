/*
 * Subclassing TypeReference captures FormDataSource as a type token for Kodein bindings.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.FormDataSource
import org.kodein.di.TypeReference

internal class FormsDataSourceBindType1 : TypeReference<FormDataSource>()
