/*
 * Use case that unpacks its Params and passes title, description and receivers, in that order,
 * with the callback, to the repository's sendNotification.
 */
package com.seltalio.hermes.clean.fcm.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository

class SendNotification(private val fcmRepository: FCMRepository) : UseCase<SendNotification.Params, Unit>() {
    override fun run(params: Params, onResult: (Response<Unit>) -> Unit) {
        fcmRepository.sendNotification(params.title, params.description, params.receivers, onResult)
    }

    /**
     * Fields are not validated; an empty receivers list is forwarded as is.
     */
    data class Params(
        val title: String,
        val description: String,
        val receivers: List<String>

    )
}
