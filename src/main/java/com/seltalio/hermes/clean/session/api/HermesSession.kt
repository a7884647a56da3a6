/*
 * Entry point that creates a session token by running the CreateSessionToken use case against a
 * SessionRepository obtained from Kodein.
 */
package com.seltalio.hermes.clean.session.api

import android.content.Context

import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.session.data.repository.SessionRepository
import com.seltalio.hermes.clean.session.domain.usecases.CreateSessionToken

import org.kodein.di.generic.instance

class HermesSession(context: Context) {

    private val repository: SessionRepository by KodeinInjection(context).kodein.instance()

    /**
     * Each call builds a fresh use case and executes it with Unit, since its parameter type is
     * Unit.
     */
    fun createSessionToken() {
        CreateSessionToken(repository).execute(Unit)
    }
}
