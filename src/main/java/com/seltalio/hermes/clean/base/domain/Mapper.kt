/*
 * Declares conversion from one type to another, for single values or lists.
 */
package com.seltalio.hermes.clean.base.domain

open interface Mapper<From, To> {
    fun map(from: From): To
    fun map(from: List<From>): List<To>
}
