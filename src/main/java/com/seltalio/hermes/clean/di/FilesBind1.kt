/*
 * Captures FileDataSource as a type token through TypeReference's generic superclass.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.files.data.datasources.FileDataSource

import org.kodein.di.TypeReference

class FilesBind1 : TypeReference<FileDataSource>()
