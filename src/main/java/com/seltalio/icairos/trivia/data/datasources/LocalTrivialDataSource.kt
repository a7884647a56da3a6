/*
 * Serves trivia questions from the app database's trivial DAO. loadQuestions wraps the stored list
 * in a Response. saveQuestions replaces the stored questions and then answers by calling
 * loadQuestions, so callers receive what the database holds rather than the list they passed in.
 */
package com.seltalio.icairos.trivia.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion

class LocalTrivialDataSource(private val database: AppDatabase) : TrivialDataSource {

    override fun loadQuestions(onResult: (Response<List<TrivialQuestion>>) -> Unit) {
        val watch = database.trivialDao().loadQuestions()
        // A null result and an empty list both count as having no questions and lead to
        // ERROR_LOADING_QUESTIONS.
        val thereIsNoSongs = watch?.isNullOrEmpty() ?: true

        if (thereIsNoSongs) {
            onResult(Response.Error(TrivialDataSource.ERROR_LOADING_QUESTIONS))
        } else {
            onResult(Response.Success(watch))
        }
    }

    override fun saveQuestions(
        questions: List<TrivialQuestion>,
        onResult: (Response<List<TrivialQuestion>>) -> Unit
    ) {
        database.trivialDao().deleteAllQuestions()

        // Any non-empty result from saveItems counts as success and triggers a reload; a null or
        // empty result reports ERROR_SAVING_QUESTIONS with no reload.
        with(!database.trivialDao().saveItems(questions).isNullOrEmpty()) {
            when {
                this -> loadQuestions(onResult)
                !this -> onResult(Response.Error(TrivialDataSource.ERROR_SAVING_QUESTIONS))
            }
        }
    }
}
