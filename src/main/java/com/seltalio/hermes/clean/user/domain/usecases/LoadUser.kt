/*
 * Loads the current user from the repository and passes the resulting Response to the caller's
 * callback as is. The Unit params carry nothing.
 */
package com.seltalio.hermes.clean.user.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class LoadUser(private val repository: UserRepository) : UseCase<Unit, HermesUser>() {

    override fun run(params: Unit, onResult: (Response<HermesUser>) -> Unit) = repository.loadUser(onResult)

}
