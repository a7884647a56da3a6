/*
 * Use case that forwards its one string parameter to the repository's associateDevice call.
 */
package com.seltalio.hermes.clean.fcm.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository

class AssociateFirebaseToken(private val fcmRepository: FCMRepository) : UseCase<String, Unit>() {
    override fun run(params: String, onResult: (Response<Unit>) -> Unit) {
        // No result is built here; onResult gets whatever the repository reports.
        fcmRepository.associateDevice(params, onResult)
    }
}
