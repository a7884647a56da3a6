/*
 * Checks form inputs locally, with no repository. It collects the names of required inputs that
 * lack both an answer and results. The callback gets success when none are found, otherwise an
 * error listing them.
 */
package com.seltalio.hermes.clean.forms.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput

class ValidateForm : UseCase<List<HermesFormInput>, Unit>() {

    override fun run(params: List<HermesFormInput>, onResult: (Response<Unit>) -> Unit) {
        // look for invalid inputs
        val invalidInputs = mutableListOf<String>()
        params.forEach { input ->
            if (input.required == true) {
                val noAnswer = input.answer.isNullOrEmpty()
                val hasChoices = !input.results.isNullOrEmpty()
                // Results alone are enough: a required input with a null or empty answer but a
                // non-empty results list passes.
                if (noAnswer && !hasChoices) {
                    invalidInputs.add(input.name)
                }
            }
        }

        // if the invalid list is not empty
        // return error with the invalid list of names
        if (invalidInputs.isEmpty()) {
            onResult(Response.Success(Unit))
        } else {
            onResult(Response.Error("Invalid Fields", invalidInputs))
        }
    }
}
