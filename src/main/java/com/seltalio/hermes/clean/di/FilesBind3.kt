/*
 * Supplies FilesRepository as a runtime type token by subclassing TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.files.data.repository.FilesRepository

import org.kodein.di.TypeReference

class FilesBind3 : TypeReference<FilesRepository>()
