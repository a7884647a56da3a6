/*
 * Tests HermesStatistics after a sign-up on a started server: the app info is sent, a use is saved
 * and sent, the stored uses are checked to be gone, and HermesMenu's pending notification counts
 * load.
 */
package com.seltalio.hermes.clean.statistics.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.menu.api.HermesMenu
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification
import com.seltalio.hermes.clean.signUp
import com.seltalio.hermes.clean.startHermes
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Executors
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesStatisticsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun sendsTheAppAndUseStatisticsAndLoadsThePendingNotificationCounts() {
        val server = startHermes(context)
        signUp(context, "estadisticas@cairos.example")
        val statistics = HermesStatistics(context)
        assertTrue(await<Response<Unit>> { statistics.sendAppInfo(it) } is Response.Success)
        assertTrue(await<Response<Unit>> { statistics.saveUseInfo(HermesUseInfo("Colección", "watch"), it) } is Response.Success)
        assertTrue(await<Response<Unit>> { statistics.sendUseInfo(it) } is Response.Success)
        // Room refuses queries on the main thread by default, so the count of stored uses is read
        // on another thread; zero means sending cleared what was saved.
        assertEquals(0, Executors.newSingleThreadExecutor().submit<Int> { AppDatabase.getDatabase(context).useInfoDao().getUseInfo().size }.get())

        val pending = await<Response<PendingNotification>> { HermesMenu(context).getPendingNotifications(it) }
        // Only checks that the pending message count is present and not negative.
        assertTrue((pending as Response.Success).data.pendingMessages!! >= 0)
        server.stop()
    }
}
