/*
 * A separate subclass gives another FormDataSource type token for Kodein bindings.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.FormDataSource
import org.kodein.di.TypeReference

internal class FormsDataSourceBindType2 : TypeReference<FormDataSource>()
