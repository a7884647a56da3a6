/*
 * Shows one trivia question at a time: on each resume it asks trivialPresenter for the next
 * question, fills the title, the four answer rows and an optional image, and forwards a tap on a
 * row to the presenter as that row's letter. The row and image views are looked up in
 * initializeViewComponents and nulled in releaseComponents, so every access goes through safe
 * calls. An error response ends the round: one exact message opens the winner screen, and any
 * other message opens the no-questions view.
 */
package com.seltalio.icairos.trivia.presentation.fragments

import android.view.View
import android.widget.TextView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.views.CroppedImageView
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion
import com.seltalio.icairos.util.changeViewVisibility
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.melbebex.afrodita.GlideApp

class TrivialQuestionFragment : DetailFragment() {

    private var image: CroppedImageView? = null
    private var optionA: View? = null
    private var optionB: View? = null
    private var optionC: View? = null
    private var optionD: View? = null

    override fun getMainView(): Int = R.layout.element_game_question

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_menu

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        image = view.findViewById(R.id.image)
        optionA = view.findViewById(R.id.option_a)
        optionB = view.findViewById(R.id.option_b)
        optionC = view.findViewById(R.id.option_c)
        optionD = view.findViewById(R.id.option_d)
        initializeViewListeners()
    }

    override fun onResume() {
        super.onResume()
        // Forces the root visible again on each resume, then requests a fresh question, so
        // returning to the fragment always advances to a new question.
        view?.visibility = View.VISIBLE
        loadData()
    }

    private fun initializeViewListeners() {
        // Only the fixed letter is sent; the fragment never compares it with the question's data
        // itself.
        optionA?.setOnClickListener { trivialPresenter?.showAnswer("A") }
        optionB?.setOnClickListener { trivialPresenter?.showAnswer("B") }
        optionC?.setOnClickListener { trivialPresenter?.showAnswer("C") }
        optionD?.setOnClickListener { trivialPresenter?.showAnswer("D") }
    }

    override fun releaseComponents() {
        // Drops every view reference before the base release runs, so callbacks that fire later
        // find null and skip the view work.
        image = null
        optionA = null
        optionB = null
        optionC = null
        optionD = null
        super.releaseComponents()
    }

    override fun loadData(shouldRefresh: Boolean) {
        trivialPresenter?.loadNextQuestion {
            // Success and Error are the only branches, so a Response of any other kind is silently
            // ignored.
            when (it) {
                is Response.Success -> showQuestionData(it.data)
                is Response.Error -> checkError(it.error)
            }
        }
    }

    private fun checkError(error: String) {
        // Matching is exact and case-sensitive, so "No more questions" falls to the else branch
        // and shows the no-questions view.
        when (error) {
            "NO MORE QUESTIONS" -> trivialPresenter?.showWinner()
            else -> trivialPresenter?.showNoQuestionsView()
        }
    }

    private fun showQuestionData(question: TrivialQuestion) {
        showField(question.title, R.id.question)
        showOptions(question)
        showImage(question.image, question.imageCrop)
    }

    private fun showOptions(question: TrivialQuestion) {
        optionA?.findViewById<TextView>(R.id.option)?.text = "A"
        optionA?.findViewById<TextView>(R.id.text)?.text = question.answerA

        optionB?.findViewById<TextView>(R.id.option)?.text = "B"
        optionB?.findViewById<TextView>(R.id.text)?.text = question.answerB

        optionC?.findViewById<TextView>(R.id.option)?.text = "C"
        optionC?.findViewById<TextView>(R.id.text)?.text = question.answerC

        optionD?.findViewById<TextView>(R.id.option)?.text = "D"
        optionD?.findViewById<TextView>(R.id.text)?.text = question.answerD

        // An empty answer hides both the letter and the text of its row; with answerC and answerD
        // empty, only rows A and B show their content.
        changeViewVisibility(optionA?.findViewById(R.id.option), optionA?.findViewById(R.id.text)) {
            question.answerA.isNotEmpty()
        }

        changeViewVisibility(optionB?.findViewById(R.id.option), optionB?.findViewById(R.id.text)) {
            question.answerB.isNotEmpty()
        }

        changeViewVisibility(optionC?.findViewById(R.id.option), optionC?.findViewById(R.id.text)) {
            question.answerC.isNotEmpty()
        }

        changeViewVisibility(optionD?.findViewById(R.id.option), optionD?.findViewById(R.id.text)) {
            question.answerD.isNotEmpty()
        }
    }

    private fun showImage(url: String, imageCrop: String) {

        // The url is treated as a path under the Firebase Storage root reference, and a load is
        // started only when the url is non-empty.
        if (url.isNotEmpty()) {
            val storage = FirebaseStorage.getInstance()
            val gsReference: StorageReference? = storage.reference.child(url)

            context?.applicationContext?.let { context ->
                image?.setCropPosition(imageCrop.toIntOrNull() ?: 0)
                image?.let {
                    // Caches both the source and the decoded image on disk, and shows sample_photo
                    // if the load fails.
                    GlideApp.with(requireContext().applicationContext)
                        .load(gsReference)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.sample_photo)
                        .into(it)
                }
            }
        }

        // Runs even when the url is empty, so an image left over from the previous question is
        // hidden rather than shown again.
        changeViewVisibility(image) { url.isNotEmpty() }
    }

}
