/*
 * Exception type that carries nothing but the message given to Exception.
 */
package com.seltalio.hermes.clean.authentication.api

class AuthenticationError(message: String) : Exception(message)
