/*
 * Loads form requests as a map from String keys to lists. It delegates to the repository's
 * getFormRequestsByMonth with the refresh flag, the filter and the callback.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestType

class GetFormRequestsByMonth(private val repository: FormRepository) :
    UseCase<GetFormRequestsByMonth.Params, Map<String, List<HermesFormRequest>>>() {

    override fun run(
        params: Params,
        onResult: (Response<Map<String, List<HermesFormRequest>>>) -> Unit
    ) = repository.getFormRequestsByMonth(params.shouldRefresh, params.filterBy, onResult)

    /**
     * Same defaults as GetFormRequests.Params: no refresh, with RequestType.NONE as the filter.
     */
    data class Params(
        val shouldRefresh: Boolean = false,
        val filterBy: RequestType = RequestType.NONE
    )
}
