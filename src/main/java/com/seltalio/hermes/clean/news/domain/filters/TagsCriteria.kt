/*
 * Matches news whose tags string and the filter string are substrings of one another.
 */
package com.seltalio.hermes.clean.news.domain.filters

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class TagsCriteria(private val tags: String) : Criteria<HermesNew> {

    /**
     * Empty tags on either side always match.
     */
    override fun matches(item: HermesNew) =
        tags.contains(item.tags) || item.tags.contains(tags)
}
