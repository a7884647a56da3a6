/*
 * Defines the callback-based contract for loading and saving trivia questions. Each default body
 * reports an error right away, so an implementer overrides only the operations it supports.
 */
package com.seltalio.icairos.trivia.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion

interface TrivialDataSource {

    companion object {
        const val ERROR_SAVING_QUESTIONS = "Unable to save Watch from DataSource"
        const val ERROR_LOADING_QUESTIONS = "Unable to load Questions from DataSource"

    }

    fun saveQuestions(questions: List<TrivialQuestion>,
                      onResult: (Response<List<TrivialQuestion>>) -> Unit) {
        onResult(Response.Error(TrivialDataSource.ERROR_SAVING_QUESTIONS))
    }

    /**
     * The default onResult does nothing, so a call made without a callback discards the result.
     */
    fun loadQuestions(onResult: (Response<List<TrivialQuestion>>) -> Unit = {}) {
        onResult(Response.Error(TrivialDataSource.ERROR_LOADING_QUESTIONS))
    }

}
