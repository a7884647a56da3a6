/*
 * Marks which side a stored request belongs to; forms part of the primary key.
 */
package com.seltalio.hermes.clean.forms.domain.model

enum class RequestType {
    NONE, SENT, RECEIVED
}
