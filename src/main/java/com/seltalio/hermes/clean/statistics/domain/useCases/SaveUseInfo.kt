/*
 * Use case that hands a HermesUseInfo record to StatisticRepository.saveUseInfo and passes the
 * repository's Response back through the caller's onResult callback, adding no logic of its own.
 */
package com.seltalio.hermes.clean.statistics.domain.useCases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.statistics.data.repository.StatisticRepository
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo

class SaveUseInfo (private val repository: StatisticRepository) :
    UseCase<HermesUseInfo, Unit>() {

    override fun run(params: HermesUseInfo, onResult: (Response<Unit>) -> Unit) {
        repository.saveUseInfo(params, onResult)
    }
}
