/*
 * Matches news whose title and the filter text contain one another, ignoring case.
 */
package com.seltalio.hermes.clean.news.domain.filters

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import java.util.Locale

class TextCriteria(private val text: String) : Criteria<HermesNew> {

    /**
     * A null title never matches; the root locale keeps lowercasing the same whatever the device
     * language.
     */
    override fun matches(item: HermesNew) = item.title?.let {
        text.toLowerCase(Locale.ROOT).contains(it.toLowerCase(Locale.ROOT))
                || it.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))
    } ?: false
}
