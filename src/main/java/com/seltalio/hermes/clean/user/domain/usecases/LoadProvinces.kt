/*
 * Loads the list of provinces from the repository and forwards the caller's callback unchanged. No
 * input is needed, so the Unit params are ignored.
 */
package com.seltalio.hermes.clean.user.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.user.domain.model.HermesProvince

class LoadProvinces(private val repository: UserRepository) : UseCase<Unit, List<HermesProvince>>() {

    override fun run(params: Unit, onResult: (Response<List<HermesProvince>>) -> Unit) = repository.loadProvinces(onResult)

}
