/*
 * Loads the list of form requests through the repository. It forwards the refresh flag and
 * request-type filter from Params, along with the callback.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestType

class GetFormRequests(private val repository: FormRepository) :
    UseCase<GetFormRequests.Params, List<HermesFormRequest>>() {

    override fun run(params: Params, onResult: (Response<List<HermesFormRequest>>) -> Unit) =
        repository.getFormRequests(params.shouldRefresh, params.filterBy, onResult)

    /**
     * With the defaults, Params() asks for no refresh and uses RequestType.NONE as the filter.
     */
    data class Params(
        val shouldRefresh: Boolean = false,
        val filterBy: RequestType = RequestType.NONE
    )
}
