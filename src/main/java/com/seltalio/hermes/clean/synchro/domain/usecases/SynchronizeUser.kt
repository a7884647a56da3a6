package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.data.repository.UserRepository

/**
 * Use case for synchronizing the user with the server.
 *
 * @param repository The repository for handling the server calls and local store.
 */
class SynchronizeUser(private val repository: UserRepository) : UseCase<Unit, String>() {

    /**
     * Synchronizes the users with the server.
     *
     * @param params Not used.
     */
    override fun run(params: Unit, onResult: (Response<String>) -> Unit) {
        // params is ignored. The String result and any failure come from the repository unchanged
        // through onResult.
        this.repository.synchronizeUser(onResult)
    }
}
