package com.seltalio.hermes.clean.synchro.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.forms.data.repository.FormRepository

/**
 * Fetches all the form requests from the server.
 *
 * @constructor Creates a new instance of [SynchronizeFormRequests] with the [FormRepository] to get /
 *              write [FormRequest]s to.
 */
class SynchronizeFormRequests(private val repository: FormRepository) : UseCase<Unit, List<String>>() {

    /**
     * Synchronizes the [FormRequest]s.
     *
     * @param params     Currently no parameters needed for synchronizing.
     * @param onResult   The callback when creating is finished and handed over to the repository.
     */
    override fun run(params: Unit, onResult: (Response<List<String>>) -> Unit) {
        // The result is a list of strings as the repository reports it, not FormRequest objects.
        // onResult is forwarded unchanged and params is ignored.
        this.repository.synchronizeFormRequests(onResult)
    }
}
