/*
 * Checks a map of named fields, collects the error of each field whose validation is invalid, and
 * reports success only when none failed.
 */
package com.seltalio.hermes.clean.authentication.domain.usecases

import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase

class Validate : UseCase<Map<String, ItemField>, Unit>() {

    override fun run(params: Map<String, ItemField>, onResult: (Response<Unit>) -> Unit) {
        val errors: MutableMap<String, Any?> = mutableMapOf()

        params.forEach {
            if (!it.value.validation.isValid)
                // Errors are keyed by field name, so {email invalid, name valid} yields an Error
                // holding only the email error.
                errors[it.key] = it.value.validation.error
        }

        // An empty input map also reaches this branch and gives Success.
        if (errors.isEmpty())
            onResult(Response.Success(Unit))
        else
            onResult(Response.Error("Invalid Fields", errors))
    }
}
