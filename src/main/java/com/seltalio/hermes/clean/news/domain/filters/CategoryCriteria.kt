/*
 * Matches news whose category and the filter string are substrings of one another.
 */
package com.seltalio.hermes.clean.news.domain.filters

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class CategoryCriteria(private val category: String) : Criteria<HermesNew> {

    /**
     * A null category never matches; an empty one always does.
     */
    override fun matches(item: HermesNew) = item.category?.let {
        category.contains(it) || it.contains(category)
    } ?: false
}
