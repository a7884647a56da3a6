/*
 * Filters form requests by title: an empty query matches every request, otherwise the normalized
 * title must contain the normalized query, ignoring case.
 */
package com.seltalio.hermes.clean.forms.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.workorders.domain.model.normalizeText

class HermesFormRequestTextCriteria(
    private val text: String
) : Criteria<HermesFormRequest> {

    override fun matches(item: HermesFormRequest): Boolean {
        if (text.isEmpty()) return true
        val normalizedText = normalizeText(text)
        return normalizeText(item.title ?: "").contains(normalizedText, ignoreCase = true)
    }
}
