/*
 * Parameterless use case that triggers StatisticRepository.sendUseInfo and forwards its Response
 * to the caller's onResult callback unchanged.
 */
package com.seltalio.hermes.clean.statistics.domain.useCases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.statistics.data.repository.StatisticRepository

class SendUseInfo (private val repository: StatisticRepository) : UseCase<Unit, Unit>() {

    override fun run(params: Unit, onResult: (Response<Unit>) -> Unit) {
        repository.sendUseInfo(onResult)
    }
}
