/*
 * States shared by requests and validations; WAITING marks a pending validation.
 */
package com.seltalio.hermes.clean.forms.domain.model

enum class RequestState {
    INITIAL, REJECTED, WAITING, ACCEPTED, INFO, UNSENT, SENT
}
