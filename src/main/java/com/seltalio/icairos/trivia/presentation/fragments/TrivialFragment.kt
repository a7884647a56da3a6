/*
 * Hosts the trivia game as a pager of four fixed pages with swiping turned off, and implements
 * TrivialView so the presenter moves between pages by calling the show methods.
 * initializeViewComponents registers this view with the presenter and attaches the adapter.
 * releaseComponents undoes this in reverse: it releases the presenter, pops the child back stack
 * and detaches the adapter before the base release runs. It also tells the presenter whether an
 * interstitial ad could be shown.
 */
package com.seltalio.icairos.trivia.presentation.fragments

import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.trivia.presentation.components.ScrollableViewPager
import com.seltalio.icairos.trivia.presentation.views.TrivialView

class TrivialFragment : DetailFragment(), TrivialView {

    private var container: ScrollableViewPager? = null

    private var adapter: TrivialAdapter? = null

    /**
     * These page positions are used by the show methods and by TrivialAdapter.getItem; they must
     * stay within 0 to 3 to match getCount.
     */
    companion object {
        const val QUESTION = 0
        const val ANSWER = 1
        const val WINNER = 2
        const val NO_QUESTIONS = 3
    }

    override fun getUseInfo(): HermesUseInfo {
        return HermesUseInfo("Trivial", "Detalle")
    }

    override fun getActionBarTitle(): Int = R.string.trivial

    override fun getActionBarLeftIcon() = R.drawable.ic_menu

    override fun getMainView(): Int = R.layout.fragment_game

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        trivialPresenter?.addView(this)
        container = view.findViewById(R.id.trivial_container)
        // Swiping is disabled so the user cannot move between the question and answer pages by
        // hand; only the setCurrentItem calls below move the pager.
        container?.isPagingEnable = false
        adapter = TrivialAdapter(childFragmentManager)
        container?.adapter = adapter
        (activity as? MainActivity)?.selectMenuItem(103)
        (activity as? MainActivity)?.showButtonNavigationBar()
    }

    override fun releaseComponents() {
        trivialPresenter?.release()
        adapter?.clear()
        container?.adapter = null
        container = null
        super.releaseComponents()
    }

    override fun showAnswer() {
        container?.setCurrentItem(ANSWER, true)
    }

    override fun showNextQuestion() {
        container?.setCurrentItem(QUESTION, true)
    }

    override fun showWinner() {
        container?.setCurrentItem(WINNER, true)
    }

    override fun showNoQuestions() {
        // Jumps without animation, unlike the other three transitions, which smooth-scroll.
        container?.setCurrentItem(NO_QUESTIONS, false)
    }

    /**
     * Reports true to the presenter only when the ad view says an interstitial is loaded and it
     * has been shown; in every other case, including a null adView, it reports false.
     */
    override fun showAdvertisement() {
        if(adView?.isInterstitialAdLoaded() == true) {
            showInterstitialAd()
            trivialPresenter?.updateAdvertisementStatus(true)
        }
        else {
            trivialPresenter?.updateAdvertisementStatus(false)
        }
    }

    /**
     * Built on the child fragment manager with the resume-only-current behaviour, which is why
     * each page's onResume fires only when that page becomes current.
     */
    inner class TrivialAdapter(private val fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                QUESTION -> DefaultFragmentFactory(TrivialQuestionFragment()).create()
                ANSWER -> DefaultFragmentFactory(TrivialAnswerFragment()).create()
                WINNER -> DefaultFragmentFactory(TrivialWinnerFragment()).create()
                else -> DefaultFragmentFactory(TrivialNoQuestionsFragment()).create()
            }
        }

        /**
         * Reads the entry count once, then calls popBackStack that many times, once for each entry
         * present at the start.
         */
        fun clear() {
            val count = fragmentManager.backStackEntryCount
            for (i in 0 until count) {
                fragmentManager.popBackStack()
            }
        }

        /**
         * Any exception while restoring saved page state is printed and swallowed, so the pager
         * continues without that state instead of crashing.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                super.restoreState(state, loader)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Four pages at positions 0 to 3; getItem maps NO_QUESTIONS, and any other position, to
         * the no-questions page.
         */
        override fun getCount(): Int = 4

    }

}
