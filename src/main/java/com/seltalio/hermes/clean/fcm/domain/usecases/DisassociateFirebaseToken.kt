/*
 * Use case taking no input that hands the caller's callback directly to the repository's
 * disassociatedDevice.
 */
package com.seltalio.hermes.clean.fcm.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository

class DisassociateFirebaseToken(private val fcmRepository: FCMRepository) : UseCase<Unit, Unit>() {
    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) {
        // The Unit params carry nothing, so only the callback is forwarded.
        fcmRepository.disassociatedDevice(onResult)
    }
}
