/*
 * Captures LocalFileDataSource as a Kodein type token by extending TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.files.data.datasources.LocalFileDataSource

import org.kodein.di.TypeReference

@Suppress("ClassName")
class FilesSingleton1 : TypeReference<LocalFileDataSource>()
