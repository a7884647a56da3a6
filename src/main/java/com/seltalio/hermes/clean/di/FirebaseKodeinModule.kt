/*
 * Adds the FCM data sources and the FCM repository to a Kodein builder, and all three are
 * singletons, so each lookup returns the same instance once it is built.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.fcm.data.datasources.FCMDataSource
import com.seltalio.hermes.clean.fcm.data.datasources.LocalFCMDataSource
import com.seltalio.hermes.clean.fcm.data.datasources.RemoteFCMDataSource
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object FirebaseKodeinModule : Function1<Kodein.Builder, Unit> {

    override fun invoke(builder: Kodein.Builder) {
        builder.apply {
            bind<FCMDataSource>("local") with singleton {
                LocalFCMDataSource(instance())
            }
            bind<FCMDataSource>("remote") with singleton {
                RemoteFCMDataSource(
                    instance(),
                    instance(),
                    instance()
                )
            }
            bind<FCMRepository>() with singleton {
                // The tags go in remote-then-local order, the reverse of the files repository, and
                // swapping them would give each parameter the other source.
                FCMRepository(
                    instance("remote"),
                    instance("local")
                )
            }
        }
    }
}
