/*
 * Same FileDataSource type token as FilesBind1, declared as a distinct class.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.files.data.datasources.FileDataSource

import org.kodein.di.TypeReference

class FilesBind2 : TypeReference<FileDataSource>()
