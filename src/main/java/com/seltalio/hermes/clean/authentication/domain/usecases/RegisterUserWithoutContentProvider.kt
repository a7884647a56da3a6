/*
 * Registers a user through the repository's path without a content provider; the field map and
 * onResult pass through unchanged, and the HermesUser response comes from the repository.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class RegisterUserWithoutContentProvider(private val repository: AuthenticationRepository) :
    UseCase<Map<HermesAuthentication.Field, ItemField>, HermesUser>() {

    override fun run(params: Map<HermesAuthentication.Field, ItemField>, onResult: (Response<HermesUser>) -> Unit) {
        // Takes the same map type as Login and the other register use cases.
        repository.registerUserWithoutContentProvider(params, onResult)
    }
}
