/*
 * The first test starts the server through startHermes. It checks that ApplicationDataSource reads
 * back the host, token and entity id, and that exactly one unique work named HermesSynchronization
 * exists. The second sets an empty entity id and expects initialize to throw
 * ExceptionInInitializerError.
 */
package com.seltalio.hermes.clean.app.api

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.startHermes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesAppTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun initialisesWithTokenEntityAndHostAndSchedulesTheDailySync() {
        val server = startHermes(context)
        val stored = ApplicationDataSource(context)
        assertEquals(server.baseUrl(), stored.host)
        assertEquals("YOUR_HERMES_APP_TOKEN", stored.appToken)
        assertEquals("83", stored.entityId)
        // get() waits on the returned future. Its list has one entry per work under that unique
        // name.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("HermesSynchronization").get().size)
        server.stop()
    }

    @Test
    fun refusesAnEmptyValue() {
        // Only the entity id is empty; the other values are set.
        HermesApp.withAppToken("YOUR_HERMES_APP_TOKEN").withEntityId("").withHost("http://127.0.0.1/").withAppName("iCairos")
        assertThrows(ExceptionInInitializerError::class.java) { HermesApp.initialize(context) }
    }
}
