/*
 * Exception thrown by sendIncidence when name or description is null.
 */
package com.seltalio.hermes.clean.incidences.api

class IncidenceError(message: String): Exception(message)
