/*
 * Type token capturing RemoteFileDataSource via TypeReference's generic superclass.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.files.data.datasources.RemoteFileDataSource

import org.kodein.di.TypeReference

class FilesProvider1 : TypeReference<RemoteFileDataSource>()
