package com.seltalio.hermes.clean.base.domain

/**
 * Error texts shared across data sources, carried as Response.Error.error.
 */
object ErrorDomain {
    const val SERVER_ERROR = "Server error"
}
