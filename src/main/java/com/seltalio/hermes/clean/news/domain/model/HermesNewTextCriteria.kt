/*
 * Matches news whose normalized title or description contains the normalized filter text, ignoring
 * case.
 */
package com.seltalio.hermes.clean.news.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.workorders.domain.model.normalizeText

class HermesNewTextCriteria(
        private val text: String
) : Criteria<HermesNew> {

    override fun matches(item: HermesNew): Boolean {
        // Empty text accepts every item, so an unset search shows all.
        if (text.isEmpty()) {
            return true
        }
        val normalizedText = normalizeText(text)
        // Only the item side must contain the text, unlike the two-way checks in the filters
        // package.
        val matchesTitle = normalizeText(item.title.orEmpty()).contains(normalizedText, true)
        val matchesDescription = normalizeText(item.description.orEmpty()).contains(normalizedText, true)
        return matchesTitle || matchesDescription
    }
}
