/*
 * Public entry point for menu data: a MenuRepository is resolved through Kodein, and each call
 * wraps it in a new use case before executing it.
 */
package com.seltalio.hermes.clean.menu.api

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.menu.data.repository.MenuRepository
import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification
import com.seltalio.hermes.clean.menu.domain.usecases.GetMenu
import com.seltalio.hermes.clean.menu.domain.usecases.GetPendingNotifications
import org.kodein.di.Instance
import org.kodein.di.TT

class HermesMenu(context: Context) {

    /**
     * Kodein resolves the repository through a property delegate; the type reference keeps the
     * generic type, and a null tag selects the untagged binding.
     */
    private val repository: MenuRepository by KodeinInjection(context).kodein.Instance(
            TT(MenuRepositoryTypeReference()), null)

    /**
     * The empty default callback lets callers start the request without handling its result.
     */
    fun getPendingNotifications(onResult: (Response<PendingNotification>) -> Unit = {}) {
        GetPendingNotifications(repository).execute(Unit, onResult)
    }

    fun getMenu(onResult: (Response<List<HermesMenuItem>>) -> Unit = {}) {
        GetMenu(repository).execute(Unit, onResult)
    }
}
