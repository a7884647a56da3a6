/*
 * A third TypeReference subclass captures FormDataSource as its own type token.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.FormDataSource
import org.kodein.di.TypeReference

internal class FormsDataSourceBindType3 : TypeReference<FormDataSource>()
