/*
 * Shown when no trivia question is available. Each time it resumes, it asks the presenter for the
 * next question, and if one loads, it calls tryAgain so that play continues.
 */
package com.seltalio.icairos.trivia.presentation.fragments

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion
import com.seltalio.icairos.trivia.presentation.presenter.TrivialPresenter

import org.kodein.di.generic.instance

class TrivialNoQuestionsFragment : DetailFragment() {

    private val presenter: TrivialPresenter? by instance("presenter")

    override fun getActionBarLeftIcon() = R.drawable.ic_menu

    override fun getMainView() = R.layout.element_game_no_question

    override fun onResume() {
        super.onResume()
        // Only Response.Success triggers tryAgain; any other response is ignored, so the page
        // stays as it is until it is resumed again.
        presenter?.loadNextQuestion { response: Response<TrivialQuestion> ->
            when(response) {
                is Response.Success -> presenter?.tryAgain()
                else -> {}
            }
        }
    }

}
