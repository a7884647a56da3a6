/*
 * Screen changes the trivia presenter asks the UI to make.
 */
package com.seltalio.icairos.trivia.presentation.views

interface TrivialView {
    fun showAnswer()
    fun showNextQuestion()
    fun showWinner()
    fun showNoQuestions()
    fun showAdvertisement()
}
