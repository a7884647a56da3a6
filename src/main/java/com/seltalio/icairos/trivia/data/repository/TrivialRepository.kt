/*
 * Serves trivia questions cache-first. The local source answers first, then the remote source is
 * fetched. A successful remote result is saved locally, and onResult is handed on to that save.
 */
package com.seltalio.icairos.trivia.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.trivia.data.datasources.TrivialDataSource
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion

class TrivialRepository (
    private val localTrivialDataSource: TrivialDataSource,
    private val remoteTrivialDataSource: TrivialDataSource
) {

    fun loadQuestions(
        onResult: (Response<List<TrivialQuestion>>) -> Unit = {}
    ) {
        localTrivialDataSource.loadQuestions { response ->
            onResult(response)

            // This runs after every local response, success or not, so onResult can be reached
            // twice.
            loadQuestionsFromRemote(onResult)
        }
    }

    private fun loadQuestionsFromRemote(
        onResult: (Response<List<TrivialQuestion>>) -> Unit
    ) {
        // A non-success remote response is dropped, so onResult never sees a remote error.
        remoteTrivialDataSource.loadQuestions { response ->
            if (response is Response.Success)
                localTrivialDataSource.saveQuestions(response.data, onResult)
        }
    }
}
