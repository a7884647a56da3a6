/*
 * Passes the given string to the repository's avatar update. The callback gets only success or
 * error, with no data.
 */
package com.seltalio.hermes.clean.user.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.data.repository.UserRepository

class UpdateUserAvatar(private val repository: UserRepository) : UseCase<String, Unit>() {

    override fun run(params: String, onResult: (Response<Unit>) -> Unit) = repository.updateUserAvatar(params, onResult)

}
