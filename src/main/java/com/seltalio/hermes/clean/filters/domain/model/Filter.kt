/*
 * Chainable filter: each call replaces the held list and returns the same instance, so calls apply
 * in order.
 */
package com.seltalio.hermes.clean.filters.domain.model

class Filter<Item>(
    private var unfilteredItems: List<Item>
) {
    fun filterByInclusive(criteria: Criteria<Item>): Filter<Item> {
        unfilteredItems = unfilteredItems.filter(criteria::matches)
        return this
    }

    /**
     * An item must match all criteria; an empty list keeps everything.
     */
    fun filterByInclusive(criteria: List<Criteria<Item>>): Filter<Item> {
        criteria.forEach { filterByInclusive(it) }
        return this
    }

    /**
     * An item must match any criterion; an empty list removes everything.
     */
    fun filterByExclusive(criteria: List<Criteria<Item>>): Filter<Item> {
        unfilteredItems = unfilteredItems.filter { item ->
            criteria.any { it.matches(item) }
        }
        return this
    }

    fun toList(): List<Item> {
        return unfilteredItems
    }
}
