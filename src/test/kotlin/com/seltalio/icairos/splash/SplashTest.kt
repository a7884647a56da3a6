package com.seltalio.icairos.splash

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.splash.data.datasources.LocalSplashDataSource
import com.seltalio.icairos.splash.data.datasources.RemoteSplashDataSource
import com.seltalio.icairos.splash.data.repository.SplashRepository
import com.seltalio.icairos.splash.domain.model.Splash
import com.seltalio.icairos.splash.presentation.presenter.SplashPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash screen's choice: the Firebase replacement's current splash, kept in the app's Room database. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val database = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())

    private fun presenter() = SplashPresenter(SplashRepository(
        LocalSplashDataSource(database), RemoteSplashDataSource(ApplicationProvider.getApplicationContext())))

    private fun answers(count: Int): List<Response<Splash>> {
        val answers = ArrayList<Response<Splash>>()
        presenter().loadSplash { answers.add(it) }
        val end = System.currentTimeMillis() + 10_000
        while (answers.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answers
    }

    @Test
    fun theCurrentSplashIsShownAndKeptElseTheDefaultOne() {
        val now = System.currentTimeMillis()
        val splashes = FirebaseDatabase.getInstance().reference.child("splash")
        // None is current in the data file at this date: the default one is chosen, and not kept as current.
        if (now > 1767398399000L) assertEquals(listOf("defecto"), answers(1).map { (it as Response.Success).data.id })

        val current = Splash(id = "hoy", title = "Hoy", isDefault = false, from = now - 60_000, to = now + 600_000, duration = 1, url = "imagenes/splash/hoy.jpg")
        splashes.child("hoy").setValue(current)
        assertEquals(listOf(Response.Success(current)), answers(1))
        // The next start shows the kept splash at once, then the one the replacement answers.
        assertEquals(listOf(Response.Success(current), Response.Success(current)), answers(2))
    }
}
