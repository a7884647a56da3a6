package com.seltalio.icairos.base.components

/**
 * Turns one input (e.g. a JSON text) into a value.
 */
interface JSONParser<I, O> {
    fun parse(input: I): O
}
