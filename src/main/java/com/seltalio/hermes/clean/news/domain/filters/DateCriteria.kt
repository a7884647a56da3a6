/*
 * Matches news dated strictly inside a range set by an optional start and an optional end bound.
 */
package com.seltalio.hermes.clean.news.domain.filters

import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import java.util.Date

class DateCriteria(
    private val startDate: Date? = null,
    private val endDate: Date? = null
) : Criteria<HermesNew> {

    /**
     * With no bounds set, or with no date on the item, nothing matches.
     */
    override fun matches(item: HermesNew) = if (startDate == null && endDate == null) false
    else item.date?.let { date ->
        when {
            endDate == null -> {
                startDate?.before(date) ?: false
            }
            startDate == null -> {
                endDate.after(date)
            }
            else -> {
                // Both ends are exclusive, so an item dated exactly at start or end fails.
                startDate.before(date) && endDate.after(date)
            }
        }
    } ?: false
}
