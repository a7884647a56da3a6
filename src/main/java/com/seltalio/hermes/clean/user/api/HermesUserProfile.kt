/*
 * Wraps the user use cases in plain callback methods for callers that hold only a Context. Each
 * method builds a new use case over the one shared UserRepository and passes it the argument (Unit
 * for the loads) and the caller's callback, which receives the Response.
 */
package com.seltalio.hermes.clean.user.api

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.hermes.clean.user.domain.usecases.LoadProvinces
import com.seltalio.hermes.clean.user.domain.usecases.LoadUser
import com.seltalio.hermes.clean.user.domain.usecases.UpdateUser
import com.seltalio.hermes.clean.user.domain.usecases.UpdateUserAvatar
import org.kodein.di.generic.instance

/**
 * Entry point for loading and updating the user profile and the provinces list.
 * */
class HermesUserProfile(context: Context) {
    /**
     * Obtained through the Kodein delegate from the container made with this context, and shared
     * by all four methods.
     */
    private val repository: UserRepository by KodeinInjection(context).kodein.instance()

    fun loadUser(onResult: (Response<HermesUser>) -> Unit) {
        LoadUser(repository).execute(Unit, onResult)
    }

    /**
     * The callback defaults to doing nothing, so updates can be fired without handling their
     * outcome; the two loads must pass one.
     */
    fun updateUser(user: HermesUser, onResult: (Response<HermesUser>) -> Unit = {}) {
        UpdateUser(repository).execute(user, onResult)
    }

    fun updateUserAvatar(url: String, onResult: (Response<Unit>) -> Unit = {}) {
        UpdateUserAvatar(repository).execute(url, onResult)
    }

    fun loadProvinces(onResult: (Response<List<HermesProvince>>) -> Unit) {
        LoadProvinces(repository).execute(Unit, onResult)
    }
}
