/*
 * Defines a trivia question that is stored as a Room row in trivial_questions. It is also mapped
 * to Firebase Realtime Database fields through PropertyName on getters and setters, because the
 * stored names differ from the Kotlin properties. All thirteen fields are mutable strings with
 * empty defaults, which gives the no-argument constructor that Firebase deserialization needs.
 */
package com.seltalio.icairos.trivia.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.database.PropertyName

@Entity(tableName = "trivial_questions")
data class TrivialQuestion(
    @PrimaryKey @get:PropertyName("identificador") @set:PropertyName("identificador") var id: String = "",
    @get:PropertyName("titulo") @set:PropertyName("titulo") var title: String = "",
    @get:PropertyName("texto") @set:PropertyName("texto") var text: String = "",
    @get:PropertyName("nivel") @set:PropertyName("nivel") var level: String = "",
    @get:PropertyName("imagen") @set:PropertyName("imagen") var image: String = "",
    @get:PropertyName("recorteImagen") @set:PropertyName("recorteImagen") var imageCrop: String = "",
    @get:PropertyName("respuestaA") @set:PropertyName("respuestaA") var answerA: String = "",
    @get:PropertyName("respuestaB") @set:PropertyName("respuestaB") var answerB: String = "",
    @get:PropertyName("respuestaC") @set:PropertyName("respuestaC") var answerC: String = "",
    @get:PropertyName("respuestaD") @set:PropertyName("respuestaD") var answerD: String = "",
    @get:PropertyName("respuestaCorrecta") @set:PropertyName("respuestaCorrecta") var rightAnswer: String = "",
    @get:PropertyName("explicacion") @set:PropertyName("explicacion") var description: String = "",
    @get:PropertyName("estado") @set:PropertyName("estado") var state: String = ""
) {

    /**
     * True when at least one of the four answers is non-empty. For example, a question with only
     * answerA filled passes. rightAnswer is not checked.
     */
    fun hasValidAnswers() = answerA.isNotEmpty()
        || answerB.isNotEmpty()
        || answerC.isNotEmpty()
        || answerD.isNotEmpty()

    companion object {
        // A shared instance with every field empty, built by the default constructor.
        val EMPTY = TrivialQuestion()
    }
}
