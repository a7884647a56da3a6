/*
 * Plays the trivia screen through its pager pages against the questions held in the Firebase
 * database. The page helper waits for the resumed child fragment of a given type, so each step
 * acts only after the pager has moved. One test answers every active question, the first wrongly,
 * and checks that the winner page starts a new round. The other removes all questions and expects
 * the empty page.
 */
package com.seltalio.icairos.trivia

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.database.FirebaseDatabase
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.trivia.presentation.fragments.TrivialAnswerFragment
import com.seltalio.icairos.trivia.presentation.fragments.TrivialFragment
import com.seltalio.icairos.trivia.presentation.fragments.TrivialNoQuestionsFragment
import com.seltalio.icairos.trivia.presentation.fragments.TrivialQuestionFragment
import com.seltalio.icairos.trivia.presentation.fragments.TrivialWinnerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrivialJobTest {

    /** The data file's active questions (by the title shown) and their right options; "Borrador" is inactive. */
    private val right = mapOf("Cronógrafo" to "A", "Calibres" to "B", "Hermeticidad" to "C", "Precisión" to "D", "Gases" to "B")
    /**
     * Maps an option letter to its button id, so a letter taken from right picks the button to
     * click.
     */
    private val options = mapOf("A" to R.id.option_a, "B" to R.id.option_b, "C" to R.id.option_c, "D" to R.id.option_d)

    /** The pager's page now shown (the only one resumed). */
    private inline fun <reified T : Fragment> TrivialFragment.page(): View {
        var page: T? = null
        // Only a resumed child counts, because the pager can keep neighbouring pages created but
        // not shown; the lambda stores the match and reports whether one was found.
        waitUntil { page = childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }; page != null }
        return page!!.requireView()
    }

    private fun openTrivia(): TrivialFragment {
        val main = AppTesting.launchMain()
        main.tapMenuItem(103)
        return main.screen() as TrivialFragment
    }

    @Test
    fun theActiveQuestionsAnsweredRightOrWrongUpToTheWinnerPageWhichRestarts() {
        AppTesting.signedIn()
        val trivia = openTrivia()
        val shown = mutableListOf<String>()
        // One pass per active question: each answer's action must lead to a new question page, and
        // all five must come before the winner page.
        repeat(right.size) { i ->
            val question = trivia.page<TrivialQuestionFragment>()
            val title = question.findViewById<TextView>(R.id.question)
            // The question text can arrive after the page resumes, so it is awaited before being
            // read or used as a key.
            waitUntil { title.text.isNotEmpty() }
            shown += title.text.toString()
            // The first answered wrong, the rest right.
            val option = right.getValue(title.text.toString()).let { if (i == 0) options.keys.first { o -> o != it } else it }
            question.findViewById<View>(options.getValue(option)).performClick()
            val answer = trivia.page<TrivialAnswerFragment>()
            assertEquals(if (i == 0) "Wrong" else "Right!", answer.findViewById<TextView>(R.id.answer).text.toString())
            assertTrue(answer.findViewById<TextView>(R.id.comment).text.isNotEmpty())
            answer.findViewById<View>(R.id.action).performClick()
        }
        // A set comparison checks that each active title was shown, whatever the order; with five
        // rounds a repeated question would leave one title missing.
        assertEquals(right.keys, shown.toSet())
        trivia.page<TrivialWinnerFragment>().findViewById<View>(R.id.action).performClick()
        // After the winner page's action, a fresh question page must show one of the active titles
        // again.
        assertTrue(trivia.page<TrivialQuestionFragment>().findViewById<TextView>(R.id.question).text.toString() in right.keys)
    }

    @Test
    fun withNoQuestionsTheEmptyPage() {
        AppTesting.signedIn()
        // The whole trivial node is removed before the screen opens, so the load finds no
        // questions.
        FirebaseDatabase.getInstance().reference.child("trivial").removeValue()
        openTrivia().page<TrivialNoQuestionsFragment>()
    }
}
