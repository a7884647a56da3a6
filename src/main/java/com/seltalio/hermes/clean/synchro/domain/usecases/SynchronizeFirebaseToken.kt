package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository

/**
 * Use case that leaves the token exchange to FCMRepository and reports the String result it
 * returns.
 */
class SynchronizeFirebaseToken(private val repository: FCMRepository) : UseCase<Unit, String>() {

    /**
     * Synchronizes the firebase token for push notifications with the server.
     *
     * @param params   Parameters to synchronize the firebase token.
     * @param onResult The result of the synchronization.
     */
    override fun run(params: Unit, onResult: (Response<String>) -> Unit) {
        // onResult is forwarded unchanged, so any failure comes straight from the repository.
        this.repository.synchronizeFirebaseToken(onResult)
    }
}
