/*
 * Matches a message when the normalized search text appears, ignoring case, in its normalized body
 * or, failing that, in its subject. An empty search text matches every message.
 */
package com.seltalio.hermes.clean.inbox.domain.model

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.workorders.domain.model.normalizeText

class HermesMessageTextCriteria(private val text: String) : Criteria<HermesMessage> {

    override fun matches(item: HermesMessage): Boolean {
        if (text.isEmpty()) return true

        val prepareWordToSearch = normalizeText(text)
        val prepareTextToSearch = normalizeText(item.text ?: "")

        // A null body or subject is searched as empty text.
        if (!prepareTextToSearch.contains(prepareWordToSearch, true)) {
            return if (!normalizeText(item.subject ?: "").contains(prepareWordToSearch, true)) false
            else return true
        }
        return true
    }
}
