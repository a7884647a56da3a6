/*
 * Loads trivia questions by handing the caller's result callback straight to the repository, so
 * the repository alone decides when the callback runs and with which Response.
 */
package com.seltalio.icairos.trivia.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.icairos.trivia.data.repository.TrivialRepository
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion

class LoadTrivialQuestions(private val repository: TrivialRepository) : UseCase<Unit, List<TrivialQuestion>>() {

    override fun run(params: Unit, onResult: (Response<List<TrivialQuestion>>) -> Unit) {
        repository.loadQuestions(onResult)
    }

}
