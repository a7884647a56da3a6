/*
 * Drives a trivia quiz. It fetches questions once through LoadTrivialQuestions, shuffles them, and
 * moves an index through the list while telling the attached view what to show. loadNextQuestion
 * delivers the current valid question and showAnswer records the user's choice. isRightAnswer and
 * loadAnswerDescription read the same index, and showNextQuestion advances it or ends on the
 * winner screen. Whether an ad is shown depends on that index and on the flag set by
 * updateAdvertisementStatus; while no view is attached, every view call is skipped.
 */
package com.seltalio.icairos.trivia.presentation.presenter

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.trivia.data.repository.TrivialRepository
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion
import com.seltalio.icairos.trivia.domain.usecases.LoadTrivialQuestions
import com.seltalio.icairos.trivia.presentation.views.TrivialView
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class TrivialPresenter(private val repository: TrivialRepository) {

    private var view: TrivialView? = null
    private var questions: MutableList<TrivialQuestion> = mutableListOf()
    /**
     * Index of the question on screen. It is advanced by showNextQuestion and by skipping invalid
     * questions, and reset to 0 by resetTrivia.
     */
    private var currentQuestion: Int = 0
    /**
     * Option picked by the user, compared by plain string equality with rightAnswer.
     */
    private var selectedAnswer: String = ""
    /**
     * Written by updateAdvertisementStatus and read in getNextQuestion. Once true, questions after
     * index 5 stop triggering ads.
     */
    private val adsShown = AtomicBoolean(false)

    fun addView(view: TrivialView) {
        this.view = view
    }

    /**
     * Fetches only while the list is empty, so later calls reuse the loaded questions. A failed
     * first load reaches onResult as an Error carrying the source error.
     */
    fun loadNextQuestion(onResult: (Response<TrivialQuestion>) -> Unit = {}) {
        if (questions.isEmpty()) {
            loadQuestions {
                when (it) {
                    is Response.Success -> getNextQuestion(onResult)
                    is Response.Error -> onResult(Response.Error(it.error))
                }
            }
        } else
            getNextQuestion(onResult)
    }

    private fun loadQuestions(onResult: (Response<Unit>) -> Unit = {}) {
        LoadTrivialQuestions(repository).execute(Unit) {
            // The repository answers twice (local, then remote): the first list is kept, so the quiz
            // is not reshuffled midway, and a later error doesn't end it.
            when (it) {
                is Response.Success -> {
                    if (questions.isEmpty()) {
                        questions = it.data.toMutableList()
                        Collections.shuffle(questions)
                    }
                    onResult(Response.Success(Unit))
                }
                is Response.Error -> if (questions.isEmpty()) onResult(Response.Error(it.error))
            }
        }
    }

    private fun getNextQuestion(onResult: (Response<TrivialQuestion>) -> Unit = {}) {
        // Running past the end gives an Error "NO MORE QUESTIONS" instead of an index exception.
        if (currentQuestion < questions.size) {
            val item = questions[currentQuestion]
            // For example, indexes 0 to 4 show no ad, and index 7 shows one only while adsShown is
            // false.
            when (currentQuestion) {
                5 -> view?.showAdvertisement() //Always show an ad at question index 5
                in 6..Int.MAX_VALUE -> if (!adsShown.get()) view?.showAdvertisement()
            }

            // A question failing hasValidAnswers is skipped by bumping the index and recursing.
            // onResult therefore gets the first valid question at or after the current index, or
            // the end-of-list error.
            val hasValidAnswers = item.hasValidAnswers()
            if (hasValidAnswers) onResult(Response.Success(item))

            if (!hasValidAnswers) {
                currentQuestion++
                getNextQuestion(onResult)
            }
        } else onResult(Response.Error("NO MORE QUESTIONS"))
    }

    fun tryAgain() {
        view?.showNextQuestion()
    }

    fun showAnswer(option: String) {
        selectedAnswer = option
        view?.showAnswer()
    }

    /**
     * An out-of-range index counts as a wrong answer rather than throwing.
     */
    fun isRightAnswer(): Boolean = if (currentQuestion < questions.size)
        questions[currentQuestion].rightAnswer == selectedAnswer
    else false

    fun loadAnswerDescription(): String = questions[currentQuestion].description

    /**
     * Advancing past the last index shows the winner view instead of another question.
     */
    fun showNextQuestion() {
        currentQuestion++
        if (currentQuestion < questions.size)
            view?.showNextQuestion()
        else
            showWinner()
    }

    fun showWinner() {
        view?.showWinner()
    }

    fun showNoQuestionsView() {
        view?.showNoQuestions()
    }

    /**
     * Reshuffles the already loaded list in place and restarts from the first question without
     * fetching again.
     */
    fun resetTrivia() {
        Collections.shuffle(questions)
        currentQuestion = 0
        selectedAnswer = ""
        view?.showNextQuestion()
    }

    fun release() {
        view = null
    }

    fun updateAdvertisementStatus(isShown: Boolean) {
        adsShown.set(isShown)
    }
}
