/*
 * Use case with no input that requests pending notifications from the menu repository.
 */
package com.seltalio.hermes.clean.menu.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.menu.data.repository.MenuRepository
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification

class GetPendingNotifications(private val menuRepository: MenuRepository) :
    UseCase<Unit, PendingNotification>() {

    override fun run(params: Unit, onResult: (Response<PendingNotification>) -> Unit) {
        // The caller's callback is passed on untouched, so the repository decides when and with
        // what Response it is invoked.
        menuRepository.getPendingNotifications(onResult)
    }
}
