/*
 * Tests the trivia presenter over a repository built from two in-memory sources. The local source
 * keeps whatever is saved and answers from it; the remote one always answers with its fixed list.
 * Each test gathers the presenter's answers to loadNextQuestion, draining the main looper until
 * two arrive or five seconds pass. It then checks what the second, remote-driven answer did to the
 * question shown.
 */
package com.seltalio.icairos.trivia.presentation.presenter

import android.os.Looper
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.trivia.data.datasources.TrivialDataSource
import com.seltalio.icairos.trivia.data.repository.TrivialRepository
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrivialPresenterTest {

    /**
     * Five questions whose id and description are the prefix followed by 1 to 5, so the prefix
     * tells which source a question came from.
     */
    private fun questions(from: String) = (1..5).map { TrivialQuestion(id = "$from$it", answerA = "a", description = "$from$it") }

    /** The local copy answers at once; the remote one is saved locally and answers again. */
    private fun presenterWith(local: List<TrivialQuestion>?, remote: List<TrivialQuestion>): TrivialPresenter {
        val localSource = object : TrivialDataSource {
            var stored = local
            // With nothing stored the local source answers ERROR_LOADING_QUESTIONS; this null case
            // is what the second test covers.
            override fun loadQuestions(onResult: (Response<List<TrivialQuestion>>) -> Unit) =
                onResult(stored?.let { Response.Success(it) } ?: Response.Error(TrivialDataSource.ERROR_LOADING_QUESTIONS))
            override fun saveQuestions(questions: List<TrivialQuestion>, onResult: (Response<List<TrivialQuestion>>) -> Unit) {
                stored = questions
                // A save answers by reloading, so the saved list comes back through the same path
                // as a load.
                loadQuestions(onResult)
            }
        }
        val remoteSource = object : TrivialDataSource {
            override fun loadQuestions(onResult: (Response<List<TrivialQuestion>>) -> Unit) = onResult(Response.Success(remote))
        }
        return TrivialPresenter(TrivialRepository(localSource, remoteSource))
    }

    /**
     * Returns the list even if fewer than count results arrived before the deadline, so callers
     * check size or index themselves.
     */
    private fun <T> collect(results: MutableList<T>, count: Int): List<T> {
        val end = System.currentTimeMillis() + 5000
        while (results.size < count && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        return results
    }

    @Test
    fun theRemoteAnswerDoesNotReshuffleTheQuizUnderway() {
        val presenter = presenterWith(questions("local"), questions("remote"))
        val shown = mutableListOf<Response<TrivialQuestion>>()
        presenter.loadNextQuestion { shown.add(it) }
        val first = (collect(shown, 2)[0] as Response.Success).data
        assertEquals(2, shown.size)
        // Two answers are expected, one from the local copy and one after the remote list is
        // saved. Both must carry the same question, so the remote list must not replace the
        // question already on screen.
        assertEquals(first, (shown[1] as Response.Success).data)
        // The answer description belongs to the question shown, not to a question from the remote
        // list.
        assertEquals(first.description, presenter.loadAnswerDescription())
    }

    @Test
    fun withNothingStoredTheEmptyAnswerIsFollowedByTheRemoteQuestions() {
        val presenter = presenterWith(null, questions("remote"))
        val shown = mutableListOf<Response<TrivialQuestion>>()
        presenter.loadNextQuestion { shown.add(it) }
        collect(shown, 2)
        assertEquals(TrivialDataSource.ERROR_LOADING_QUESTIONS, (shown[0] as Response.Error).error)
        // take(6) reads the source prefix from an id such as remote3.
        assertEquals("remote", (shown[1] as Response.Success).data.id.take(6))
    }
}
