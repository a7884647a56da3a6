/*
 * Drives the watch presenter against a real Room database, the watch preferences and the Firebase
 * replacement under user u1, then checks both the presenter's callbacks and what lands in the
 * remote tree. Each test saves through the presenter, then waits by idling the main looper until a
 * condition holds or five seconds pass. Loads answer more than once, first from the local store
 * and then after the remote reload, so answers collects a given count of responses before a test
 * reads them. Connectivity is switched through the shadowed ConnectivityManager to hold changes
 * back until synchronisation sends them.
 */
package com.seltalio.icairos.watch.presentation.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.watch.data.datasources.LocalPreferencesWatchDataSource
import com.seltalio.icairos.watch.data.datasources.LocalRoomWatchDataSource
import com.seltalio.icairos.watch.data.datasources.RemoteWatchDataSource
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchFilter
import com.seltalio.icairos.watch.domain.model.WatchType
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The watch jobs through the presenter, Room and the Firebase replacement, wired as App.kt wires them. */
@RunWith(RobolectricTestRunner::class)
class WatchPresenterTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = AppDatabase.getDatabase(context)
    /**
     * The token set here is what puts the remote data source's writes under usuarios/u1, the node
     * that user reads below.
     */
    private val repository = WatchesRepository(LocalRoomWatchDataSource(db), LocalPreferencesWatchDataSource(context),
        RemoteWatchDataSource(context, ApplicationDataSource(context).apply { userToken = "u1" }))
    private val presenter = WatchPresenter(repository)
    private val user = FirebaseDatabase.getInstance().reference.child("usuarios/u1")

    /**
     * Closes the database after each test, while JUnit builds these fields again for the next
     * test's instance.
     */
    @After
    fun close() = db.close()

    /**
     * Idling the main looper lets posted presenter callbacks and Firebase listeners run between
     * checks; the final assert fails the test with the check's last value once five seconds pass.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(check())
    }

    /** The answers a call gives, once it has given count of them. */
    private fun <T> answers(count: Int, call: ((Response<T>) -> Unit) -> Unit): List<Response<T>> =
        CopyOnWriteArrayList<Response<T>>().also { got -> call { got.add(it) }; waitFor { got.size >= count } }

    /**
     * Takes the latest answer once at least one has come; the cast throws when that answer is an
     * Error, so only successful calls go through result.
     */
    private fun <T> result(call: ((Response<T>) -> Unit) -> Unit): T = (answers(1, call).last() as Response.Success).data

    /**
     * Reads the value stored at path under the user's node, or null when nothing is stored there.
     */
    private fun remote(path: String): Any? = user.child(path).get().result.value

    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Captured once so online(true) can restore the emulator's original network after
     * online(false) sets none.
     */
    private val network = connectivity.activeNetworkInfo
    private fun online(connected: Boolean) = shadowOf(connectivity).setActiveNetworkInfo(if (connected) network else null)

    /**
     * Dates are fixed so the watches differ only in id, brand, price and sold.
     */
    private fun watch(id: String, brand: String, price: Double = 100.0, sold: Boolean = false) =
        Watch(id = id, brand = brand, purchasePrice = price, sold = sold, purchaseDate = "10/05/2024", creationDate = "01/01/2024")

    @Test
    fun listsTheLocalCollectionFirstThenFirebasesAndFiltersSold() {
        result<Watch> { presenter.saveWatch(watch("w1", "Omega"), it) }
        user.child("relojes/w2").setValue(watch("w2", "Seiko", sold = true))
        // Waits until w1 has reached Firebase, so the remote reload below holds both watches.
        waitFor { remote("relojes/w1") != null }

        val lists = answers<List<Watch>>(2) { presenter.loadWatches(WatchType.COLLECTION, it) }.map { (it as Response.Success).data }
        // The first answer is the local list only: w2 was written straight to Firebase, so Room
        // has only Omega.
        assertEquals(listOf("Omega"), lists[0].map { it.brand })
        assertEquals(setOf("Omega", "Seiko"), lists[1].map { it.brand }.toSet())
        assertEquals(listOf("Seiko"), result<List<Watch>> { presenter.filterWatches(WatchFilter.SOLD, lists[1], it) }.map { it.brand })
        assertEquals(listOf("Omega"), result<List<Watch>> { presenter.filterWatches(WatchFilter.COLLECTION, lists[1], it) }.map { it.brand })
    }

    @Test
    fun reorderedWatchesKeepTheirOrderAfterTheRemoteReload() {
        listOf("a" to "Omega", "b" to "Seiko", "c" to "Tudor").forEach { (id, brand) -> result<Watch> { presenter.saveWatch(watch(id, brand), it) } }
        waitFor { remote("relojes/c") != null }
        // The second answer is the list after the remote reload, which the order update starts
        // from.
        val watches = (answers<List<Watch>>(2) { presenter.loadWatches(WatchType.COLLECTION, it) }[1] as Response.Success).data

        result<List<Watch>> { presenter.updateWatchesOrder(watches.sortedByDescending { it.brand }, it) }
        // Sorted by brand descending gives Tudor, Seiko, Omega, so Omega, id a, ends with orden 3
        // in the store.
        waitFor { remote("relojes/a/orden") == 3L }
        val reloaded = answers<List<Watch>>(2) { presenter.loadWatches(WatchType.COLLECTION, it) }.map { (it as Response.Success).data.map { w -> w.brand } }
        // distinct() collapsing to one list shows the local answer and the remote reload agree on
        // the new order.
        assertEquals(listOf(listOf("Tudor", "Seiko", "Omega")), reloaded.distinct())
    }

    @Test
    fun anAccuracyCheckGivesSecondsPerDayAndItsGradeAndCanBeDeleted() {
        result<Watch> { presenter.saveWatch(watch("w1", "Omega"), it) }
        // One real day against 86405 s on the watch: 5 s a day fast.
        val check = Monitoring(id = "m1", watchId = "w1", startDate = 1_700_000_000_000, endDate = 1_700_086_400_000,
            userStartDate = 1_700_000_000_000, userEndDate = 1_700_086_405_000, state = Monitoring.CLOSED).apply { calculateDifference() }
        // End minus start on the watch is 86405 s against 86400 s of real time, so
        // calculateDifference gives 5.
        assertEquals(5L, check.difference)
        result<Monitoring?> { presenter.saveWatchMonitoring(check, it) }
        // Saving a closed check also leaves the watch's monitorizando flag false.
        waitFor { remote("relojes/w1/monitorizaciones/m1") != null && remote("relojes/w1/monitorizando") == false }

        assertEquals(listOf(5L), (answers<List<Monitoring>>(2) { presenter.loadWatchMonitorings("w1", it) }.last() as Response.Success).data.map { it.difference })
        // A difference of 5 s a day puts w1 under VERY_GOOD.
        assertEquals(listOf("w1"), result<Map<MonitoringResult, List<Watch>>> { presenter.loadMonitorings(it) }[MonitoringResult.VERY_GOOD]?.map { it.id })

        result<Unit> { presenter.deleteWatchMonitoring("w1", "m1", it) }
        waitFor { remote("relojes/w1/monitorizaciones/m1") == null }
        // With its only check deleted, the load's first answer is an Error rather than an empty
        // list.
        assertTrue(answers<List<Monitoring>>(1) { presenter.loadWatchMonitorings("w1", it) }[0] is Response.Error)
    }

    @Test
    fun anAccuracyCheckWithOnlyAnEndPhotoKeepsItAsTheEndPhoto() {
        result<Watch> { presenter.saveWatch(watch("w1", "Omega"), it) }
        waitFor { remote("relojes/w1") != null }
        val photo = "imagenes/u1/end.jpg"
        // Saved as pending, so it reads as synchronised only once its photos have been sent.
        val check = Monitoring(id = "m1", watchId = "w1", state = Monitoring.CLOSED, endPhoto = photo).apply { syncAction = SyncAction.CREATE }
        result<Monitoring?> { presenter.saveWatchMonitoring(check, it) }
        // Polls because the check reads as synchronised, with syncAction NONE, only after its
        // photos have been sent.
        waitFor { (answers<Monitoring?>(1) { presenter.loadWatchMonitoring("m1", it) }[0] as? Response.Success)?.data?.syncAction == SyncAction.NONE }

        assertEquals(photo, remote("relojes/w1/monitorizaciones/m1/fotoFin"))
        assertEquals("", remote("relojes/w1/monitorizaciones/m1/fotoInicio"))
    }

    @Test
    fun offlineChangesAreSynchronisedWhenTheNetworkReturns() {
        result<Watch> { presenter.saveWatch(watch("w1", "Omega"), it) }
        result<Monitoring?> { presenter.saveWatchMonitoring(Monitoring(id = "m1", watchId = "w1", state = Monitoring.CLOSED), it) }
        waitFor { remote("relojes/w1/monitorizaciones/m1") != null }

        // From here on, saves and deletes stay local and are kept as pending actions.
        online(false)
        result<Watch> { presenter.saveWatch(watch("w2", "Seiko"), it) }
        result<Unit> { presenter.deleteWatchMonitoring("w1", "m1", it) }
        result<List<Long>> { presenter.saveWatchUses("w1", listOf(1_700_000_000L), it) }
        // Gives any write that might still reach Firebase time to land before asserting that w2 is
        // absent.
        Thread.sleep(200)
        assertEquals(null, remote("relojes/w2"))

        online(true)
        // As IcairosSynchronization's use case does, off the main thread, where Room refuses to run.
        Thread { repository.synchronizePendingWatches() }.apply { start(); join() }
        // One synchronisation pass sends all three pending actions: the new watch, the deleted
        // check and the days worn.
        waitFor { remote("relojes/w2/marca") == "Seiko" && remote("relojes/w1/monitorizaciones/m1") == null && remote("relojes/w1/usos") == listOf(1_700_000_000L) }
    }
}
