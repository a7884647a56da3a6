/*
 * Extensions for synchronous Retrofit calls, generic Gson parsing, and Boolean to 1 or 0.
 */
package com.seltalio.hermes.clean.base.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.Call

/**
 * Blocks the calling thread. A null body gives null, and any failure becomes an
 * IllegalStateException.
 */
fun <T, U>Call<T>.unwrapCall(success: (T) -> U): U? {
    return try {
        val response = execute()
        response.body()?.let(success)
    } catch (e: Exception) {
        throw IllegalStateException(e.localizedMessage ?: "")
    }
}

inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

fun Boolean.toInt() = if (this) 1 else 0
