/*
 * Carries FilesRepositoryWithoutSessionControl as a runtime type token through its TypeReference
 * superclass.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.files.data.repository.FilesRepositoryWithoutSessionControl

import org.kodein.di.TypeReference

class FilesProvider2 : TypeReference<FilesRepositoryWithoutSessionControl>()
