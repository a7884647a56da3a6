/*
 * Predicate contract for Filter: matches returns true to keep an item.
 */
package com.seltalio.hermes.clean.filters.domain.model

interface Criteria<Item> {
    fun matches(item: Item): Boolean
}
