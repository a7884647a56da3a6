/*
 * Adds the file data sources and the files repository to a Kodein builder under the tags "local"
 * and "remote". The remote source and the repository are providers, so each lookup builds a new
 * instance, while the local source is one shared singleton.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.files.data.datasources.FileDataSource
import com.seltalio.hermes.clean.files.data.datasources.LocalFileDataSource
import com.seltalio.hermes.clean.files.data.datasources.RemoteFileDataSource
import com.seltalio.hermes.clean.files.data.repository.FilesRepository
import com.seltalio.hermes.clean.files.data.repository.FilesRepositoryWithoutSessionControl
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

object FilesKodeinModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) = builder.run {
        bind<FileDataSource>("remote") with provider {
            RemoteFileDataSource(instance(), instance(), instance())
        }
        bind<FileDataSource>("local") with singleton {
            LocalFileDataSource(instance())
        }
        bind<FilesRepository>() with provider {
            // Argument order matters here: the local tag goes first and the remote tag second.
            FilesRepositoryWithoutSessionControl(
                instance("local"),
                instance("remote")
            )
        }
    }
}
