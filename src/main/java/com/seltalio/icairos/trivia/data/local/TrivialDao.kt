package com.seltalio.icairos.trivia.data.local

import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion

/**
 * Question-specific queries added to the generic BaseDao for TrivialQuestion.
 */
interface TrivialDao : BaseDao<TrivialQuestion> {

    fun loadQuestions(): List<TrivialQuestion>

    fun deleteAllQuestions()
}
