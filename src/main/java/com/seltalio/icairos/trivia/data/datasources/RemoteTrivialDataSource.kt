/*
 * Fetches trivia questions from the "trivial" node of Firebase Realtime Database. loadQuestions
 * first runs the inherited network check, and only if it succeeds does loadTrivialQuestions read
 * one snapshot. That read converts each child with buildQuestionFrom, keeps the active questions
 * and passes them to onResult. No connection, a cancelled read, a node with no children and a list
 * with no active question all report the same ERROR_LOADING_QUESTIONS, so callers cannot tell them
 * apart. Saving falls back to the interface default, which always fails.
 */
package com.seltalio.icairos.trivia.data.datasources

import android.content.Context
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.data.datasources.NetworkDataSource
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class RemoteTrivialDataSource(context: Context) : NetworkDataSource(context),
    TrivialDataSource {
    companion object {
        private const val TRIVIAL = "trivial"
    }

    /**
     * Resolved once when the object is built from the default FirebaseDatabase instance, so every
     * load reads this same node.
     */
    private val databaseReference: DatabaseReference =
        FirebaseDatabase.getInstance().reference.child(TRIVIAL)

    override fun loadQuestions(onResult: (Response<List<TrivialQuestion>>) -> Unit) {
        checkNetworkConnection { response ->
            when (response) {
                is Response.Success -> loadTrivialQuestions(onResult)
                is Response.Error -> onResult(Response.Error(TrivialDataSource.ERROR_LOADING_QUESTIONS))
            }
        }
    }


    private fun loadTrivialQuestions(onResult: (Response<List<TrivialQuestion>>) -> Unit) {
        // A single-value listener fires once with the current data and then detaches, so each call
        // leads to one read and one onResult.
        databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                onResult(Response.Error(TrivialDataSource.ERROR_LOADING_QUESTIONS))
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    // The mapping and filtering happen inside the execute helper, and onResult is
                    // called from within it.
                    execute {

                        // A child that fails to convert becomes null and is dropped by mapNotNull,
                        // so a malformed entry shrinks the list instead of failing the whole load.
                        val fullList: List<TrivialQuestion> =
                            dataSnapshot.children.mapNotNull { buildQuestionFrom(dataSnapshot = it) }
                        // only questions marked as active are delivered
                        val overrideList: List<TrivialQuestion> = fullList.filter {
                            it.state == "Activo"
                        }
                        // For example, five children where none has estado equal to the active
                        // value give an empty list and an error, even though the snapshot held
                        // data.
                        if (overrideList.isEmpty()) {
                            onResult(Response.Error(TrivialDataSource.ERROR_LOADING_QUESTIONS))
                        } else {
                            onResult(Response.Success(overrideList))
                        }
                    }
                } else
                    onResult(Response.Error(TrivialDataSource.ERROR_LOADING_QUESTIONS))
            }
        })
    }

    private fun buildQuestionFrom(dataSnapshot: DataSnapshot?): TrivialQuestion? {
        return try {
            // A missing key or a null value becomes an empty string, so a question is still built
            // from a child that has none of these keys.
            val id = dataSnapshot?.child("identificador")?.value?.toString() ?: ""
            val title: String = dataSnapshot?.child("titulo")?.value?.toString() ?: ""
            val snipet: String = dataSnapshot?.child("texto")?.value?.toString() ?: ""
            val level: String = dataSnapshot?.child("nivel")?.value?.toString() ?: ""
            val image: String = dataSnapshot?.child("imagen")?.value?.toString() ?: ""
            val imagePortion: String = dataSnapshot?.child("recorteImagen")?.value?.toString() ?: ""
            val answerA: String = dataSnapshot?.child("respuestaA")?.value?.toString() ?: ""
            val answerB: String = dataSnapshot?.child("respuestaB")?.value?.toString() ?: ""
            val answerC: String = dataSnapshot?.child("respuestaC")?.value?.toString() ?: ""
            val answerD: String = dataSnapshot?.child("respuestaD")?.value?.toString() ?: ""
            val correctAnswer: String =
                dataSnapshot?.child("respuestaCorrecta")?.value?.toString() ?: ""
            val snipeInfo: String = dataSnapshot?.child("explicacion")?.value?.toString() ?: ""
            val state: String = dataSnapshot?.child("estado")?.value?.toString() ?: ""
            TrivialQuestion(
                id,
                title,
                snipet,
                level,
                image,
                imagePortion,
                answerA,
                answerB,
                answerC,
                answerD,
                correctAnswer,
                snipeInfo,
                state
            )
        } catch (e: Exception) {
            // Any exception while reading the snapshot gives null, which the caller's mapNotNull
            // then filters out.
            null
        }

    }


    /**
     * Uses the TrivialDataSource default body, which always reports ERROR_SAVING_QUESTIONS, so
     * this source never writes questions.
     */
    override fun saveQuestions(
        questions: List<TrivialQuestion>,
        onResult: (Response<List<TrivialQuestion>>) -> Unit
    ) = super<TrivialDataSource>.saveQuestions(questions, onResult)
}
