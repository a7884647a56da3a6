/*
 * Use case that unpacks Params and passes both icon Ints and the launch class, with the callback,
 * to the repository's setNotificationData.
 */
package com.seltalio.hermes.clean.fcm.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository

class SetNotificationData(private val fcmRepository: FCMRepository) : UseCase<SetNotificationData.Params, Unit>() {

    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) {
        fcmRepository.setNotificationData(params.smallIcon, params.largeIcon, params.launchActivity, onResult)
    }

    /**
     * Any Class is accepted for launchActivity; nothing here checks it.
     */
    data class Params(
        val smallIcon: Int,
        val largeIcon: Int,
        val launchActivity: Class<*>
    )
}
