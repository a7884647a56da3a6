/*
 * Use case that takes no input and asks the menu repository for the menu items, handing the
 * caller's callback along unchanged so the repository delivers the result.
 */
package com.seltalio.hermes.clean.menu.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.menu.data.repository.MenuRepository
import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem

class GetMenu(private val menuRepository: MenuRepository) :
    UseCase<Unit, List<HermesMenuItem>>() {

    override fun run(params: Unit, onResult: (Response<List<HermesMenuItem>>) -> Unit) {
        menuRepository.getMenu(onResult)
    }
}
