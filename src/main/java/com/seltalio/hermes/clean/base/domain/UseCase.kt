/*
 * Subclasses override run to do work and report each result through a callback. execute launches
 * run on one coroutine context and relays every reported Response to the caller on another. Any
 * exception thrown by run becomes a Response.Error.
 */
package com.seltalio.hermes.clean.base.domain

import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class UseCase<in Params, Result> {

    private var subscribeOn: CoroutineContext = Dispatchers.IO
    private var observeOn: CoroutineContext = Dispatchers.Main

    /**
     * The default does nothing, so execute never calls onResult unless a subclass overrides this.
     */
    open fun run(params: Params, onResult: (Response<Result>) -> Unit = {}) {}

    // Runs the work on subscribeOn and delivers the result on observeOn.
    fun execute(params: Params, onResult: (Response<Result>) -> Unit = {}) {
        CoroutineScope(subscribeOn).launch {
            try {
                run(params) {
                    submitResponse(it, onResult)
                }
            } catch (e: Exception) {
                Log.e("ThreadError", "Error: ${e.message}")
                // A null localized message becomes an empty error string.
                submitResponse(Response.Error(e.localizedMessage ?: ""), onResult)
            }
        }
    }

    internal fun submitResponse(
        response: Response<Result>,
        onResult: (Response<Result>) -> Unit = {}
    ) = CoroutineScope(observeOn).launch {
        onResult(response)
    }

    /**
     * Returns this so that context settings chain before execute.
     */
    fun subscribeOn(context: CoroutineContext): UseCase<Params, Result> {
        this.subscribeOn = context
        return this
    }

    fun observeOn(context: CoroutineContext): UseCase<Params, Result> {
        this.observeOn = context
        return this
    }
}
