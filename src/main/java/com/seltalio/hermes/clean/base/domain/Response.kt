/*
 * Models an outcome as either returned data or an error message with an attached bundle.
 */
package com.seltalio.hermes.clean.base.domain

sealed class Response<out T> {
    data class Success<out T>(val data: T): Response<T>()
    data class Error<out T>(val error: String = "", val bundle: Any = Any()): Response<T>()
}
