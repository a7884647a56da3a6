/*
 * Shows the end-of-trivia screen and wires its action button to reset the trivia through a
 * presenter taken from the Kodein container.
 */
package com.seltalio.icairos.trivia.presentation.fragments

import android.view.View
import android.widget.Button
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.trivia.presentation.presenter.TrivialPresenter
import org.kodein.di.generic.instance

class TrivialWinnerFragment : DetailFragment() {

    /**
     * Resolved lazily by the tag "presenter", so the binding is first looked up when the button is
     * tapped.
     */
    private val presenter by instance<TrivialPresenter>("presenter")

    override fun getMainView(): Int = R.layout.element_game_winner

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_menu

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        initializeViewListeners()
    }

    private fun initializeViewListeners() {
        // Runs from initializeViewComponents, after the base setup, and resets the trivia each
        // time the button is pressed.
        view!!.findViewById<Button>(R.id.action)?.setOnClickListener { presenter.resetTrivia() }
    }

}
