/*
 * Lists the kinds of input a form field can take.
 */
package com.seltalio.hermes.clean.forms.domain.model

enum class InputType {
    NONE, TEXT, COMBO, DATE, TIME, IMAGE, FILE, CHECKBOX, FIRMA
}
