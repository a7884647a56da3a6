/*
 * Use case taking no input that delegates the whole operation to the repository's
 * deleteFirebaseToken.
 */
package com.seltalio.hermes.clean.fcm.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository

class DeleteFirebaseToken(private val repository: FCMRepository) : UseCase<Unit, Unit>() {

    /**
     * The outcome arrives only via onResult, passed on untouched.
     */
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) = repository.deleteFirebaseToken(onResult)

}
