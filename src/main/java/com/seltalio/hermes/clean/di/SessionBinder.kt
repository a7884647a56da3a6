/*
 * Registers the session layer in a Kodein builder. It binds a SessionDataSource tagged local and a
 * SessionRepository that depends on it, both as singletons.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.session.data.datasources.LocalSessionDataSource
import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import com.seltalio.hermes.clean.session.data.repository.SessionRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

internal object SessionBinder : (Kodein.Builder) -> Unit {

    override fun invoke(bindBuilder: Kodein.Builder) {
        bindBuilder.apply {
            bind<SessionDataSource>("local") with singleton {
                // Needs an Android Context bound elsewhere in the same container. The lookup runs
                // on the first request, not when this binder runs.
                LocalSessionDataSource(instance<Context>())
            }
            bind<SessionRepository>() with singleton {
                // Looks up the source tagged local, so this tag must match the one bound above.
                SessionRepository(
                    instance<SessionDataSource>("local"))
            }
        }
    }

}
