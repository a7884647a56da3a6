/*
 * Shows the result page after a trivia question. Each time it resumes, it asks the presenter
 * whether the answer was right and fills the icon, title, button label and comment to match. Both
 * branches wire the action button to the presenter's showNextQuestion, so the presenter, not this
 * page, decides what comes next.
 */
package com.seltalio.icairos.trivia.presentation.fragments

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.trivia.presentation.presenter.TrivialPresenter

import org.kodein.di.generic.instance

class TrivialAnswerFragment : DetailFragment() {

    /**
     * Resolved from Kodein by the "presenter" tag, the same tag the no-questions page uses; it is
     * nullable, and a null presenter makes this page show the wrong-answer layout with an empty
     * comment.
     */
    private val presenter: TrivialPresenter? by instance("presenter")

    override fun getActionBarLeftIcon() = R.drawable.ic_menu

    override fun getMainView() = R.layout.element_game_answer

    /**
     * The parent pager resumes only its current page, so this runs each time the answer page
     * becomes visible and rebuilds it for the latest question.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData(shouldRefresh: Boolean) {
        // Comparing with true means a null presenter, or a null result, is treated as a wrong
        // answer.
        if (presenter?.isRightAnswer() == true) {
            showRightAnswer()
        } else {
            showWrongAnswer()
        }
    }

    private fun showWrongAnswer() {

        requireView().findViewById<ImageView?>(R.id.icon)?.setImageResource(R.drawable.wrong_answer)

        requireView().findViewById<TextView?>(R.id.answer)?.text = getString(R.string.wrong)
        requireView().findViewById<Button?>(R.id.action)?.text = getString(R.string.next)

        requireView().findViewById<TextView?>(R.id.comment)?.text = presenter?.loadAnswerDescription()
        // The listener is set again on every resume, replacing the previous one rather than adding
        // a second.
        requireView().findViewById<Button?>(R.id.action)?.setOnClickListener {
            presenter?.showNextQuestion()
        }

    }

    private fun showRightAnswer() {

        requireView().findViewById<ImageView?>(R.id.icon)?.setImageResource(R.drawable.right_answer)

        requireView().findViewById<TextView?>(R.id.answer)?.text = getString(R.string.right)
        requireView().findViewById<Button?>(R.id.action)?.text = getString(R.string.next)

        requireView().findViewById<TextView?>(R.id.comment)?.text = presenter?.loadAnswerDescription()
        requireView().findViewById<Button?>(R.id.action)?.setOnClickListener {
            presenter?.showNextQuestion()
        }

    }

}
