package com.seltalio.hermes.clean.session.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.session.data.repository.SessionRepository

/**
 * Takes no input and yields no value, and the work is delegated entirely to the repository's
 * createSessionToken.
 */
class CreateSessionToken(
    private val repository: SessionRepository
) : UseCase<Unit, Unit>() {
    /**
     * UseCase for getting a valid session token.
     *
     * @param params Unit.
     * @param onResult Unit.
     */
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) = repository.createSessionToken()
}
