/*
 * Room queries for the trivial_questions table that read every stored question or delete them all,
 * alongside the inherited BaseDao operations.
 */
package com.seltalio.icairos.trivia.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion

@Dao
interface TrivialDao : BaseDao<TrivialQuestion> {

    @Query("SELECT * FROM trivial_questions")
    fun loadQuestions(): List<TrivialQuestion>

    @Query("DELETE FROM trivial_questions")
    fun deleteAllQuestions()
}
