/*
 * Captures FormDataSource for the repository factory's "cache"-tagged lookup.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.datasources.FormDataSource

import org.kodein.di.TypeReference

class FormsCacheFormSourceTypeRef : TypeReference<FormDataSource>()
