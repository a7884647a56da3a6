/*
 * Form-requests reply holding a result text, "ERROR" by default, and the returned requests.
 */
package com.seltalio.hermes.clean.forms.data.model

import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest

class HermesFormRequestsResponse(var result: String = "ERROR",
                                 var entities: List<HermesFormRequest> = emptyList()
)
