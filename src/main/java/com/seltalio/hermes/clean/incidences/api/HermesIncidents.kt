/*
 * Gives callers callback-based access to incidence use cases, all built on one repository taken
 * from the Kodein container. The load methods hand their arguments and callback straight to a use
 * case. Sending checks first that name and description are both present. It then runs them through
 * Validate and calls SendIncidence only after that succeeds, reporting each outcome through
 * SendIncidenceCallback.
 */
package com.seltalio.hermes.clean.incidences.api

import android.content.Context
import androidx.annotation.StringRes

import com.seltalio.hermes.R
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.authentication.domain.usecases.Validate
import com.seltalio.hermes.clean.authentication.domain.validations.EmptyValidation
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.seltalio.hermes.clean.incidences.domain.usecases.GetIncidence
import com.seltalio.hermes.clean.incidences.domain.usecases.GetIncidenceProfiles
import com.seltalio.hermes.clean.incidences.domain.usecases.GetIncidenceProviders
import com.seltalio.hermes.clean.incidences.domain.usecases.GetIncidences
import com.seltalio.hermes.clean.incidences.domain.usecases.SendIncidence

import org.kodein.di.generic.instance

@Suppress("unused")
class HermesIncidents(context: Context) {

    /**
     * Resolved through the Kodein delegate and shared by every use case created below.
     */
    private val repository: IncidencesRepository by KodeinInjection(context).kodein.instance()

    /**
     * The default callback drops the result, so a call with no arguments only triggers the load.
     */
    fun loadIncidences(shouldRefresh: Boolean = false, onResult: (Response<List<HermesIncident>>) -> Unit = {}) {
        GetIncidences(repository).execute(shouldRefresh, onResult)
    }

    fun loadIncidence(id: Long, onResult: (Response<HermesIncident>) -> Unit = {}) {
        GetIncidence(repository).execute(id, onResult)
    }

    fun loadIncidenceProfiles(onResult: (Response<List<HermesIncidentProfile>>) -> Unit = {}) {
        GetIncidenceProfiles(repository).execute(Unit, onResult)
    }

    fun loadIncidenceProviders(onResult: (Response<List<HermesIncidentProvider>>) -> Unit = {}) {
        GetIncidenceProviders(repository).execute(Unit, onResult)
    }

    @Suppress("KDocUnresolvedReference")
    /**
     * @throws [IncidenceError] when not all required fields are filled
     */
    @Throws(IncidenceError::class)
    fun sendIncidence(incidence: HermesIncident, callback: SendIncidenceCallback) {
        // Only non-null fields are added, so the map size counts how many required fields were
        // supplied.
        val fields = mutableMapOf<Field, ItemField>()
        incidence.name?.let {
            fields[Field.NAME] = ItemField(Field.NAME.name, it, EmptyValidation(it))
        }
        incidence.description?.let {
            fields[Field.DESCRIPTION] = ItemField(Field.DESCRIPTION.name, it, EmptyValidation(it))
        }

        // A null name gives size 1 and both null give 0; either way this throws before validation,
        // and the callback is never called.
        if (fields.size != 2) throw IncidenceError("${Field.NAME} and ${Field.DESCRIPTION} required")

        // Sending happens only on Success, so a failed validation never reaches the repository.
        validateFields(fields) { result ->
            when (result) {
                is Response.Success -> {
                    send(incidence, callback)
                }
                is Response.Error -> {
                    // Bundle keys are the enum names produced in validateFields, so valueOf maps
                    // them back; a key matching no Field constant would make valueOf throw.
                    val errorFields = mutableMapOf<Field, Int>()
                    @Suppress("UNCHECKED_CAST")
                    (result.bundle as Map<String, Int>).forEach { (name, error) ->
                        errorFields[Field.valueOf(name)] = error
                    }

                    callback.onErrorValidatingFields(errorFields)
                }
            }
        }
    }

    private fun validateFields(fields: Map<Field, ItemField>, onResult: (Response<Unit>) -> Unit = {}) {
        // Keys become strings here because Validate takes a map keyed by name.
        Validate().execute(fields.mapKeys { (key, _) -> key.name }, onResult)
    }

    private fun send(incidence: HermesIncident, callback: SendIncidenceCallback) {
        // Any Error result calls onErrorSendingIncidence without an argument, so the default
        // string resource is used.
        SendIncidence(repository).execute(incidence) { result ->
            when (result) {
                is Response.Success -> callback.onIncidenceSend()
                is Response.Error -> callback.onErrorSendingIncidence()
            }
        }
    }

    enum class Field {
        NAME,
        DESCRIPTION
    }

    interface FieldValidationCallback {
        /**
         * The empty default lets implementers ignore validation errors.
         */
        fun onErrorValidatingFields(fields: Map<Field, Int>) {}
    }

    interface SendIncidenceCallback: FieldValidationCallback {
        fun onIncidenceSend()
        fun onErrorSendingIncidence(@StringRes errorRef: Int = R.string.unable_to_send_incidence)
    }
}
