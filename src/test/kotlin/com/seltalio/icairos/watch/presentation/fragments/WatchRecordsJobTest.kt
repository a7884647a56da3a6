package com.seltalio.icairos.watch.presentation.fragments

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Camera
import android.net.ConnectivityManager
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.github.mikephil.charting.charts.BarChart
import com.google.firebase.database.FirebaseDatabase
import com.melbebex.narciso.capturer.activities.FileCaptureActivity
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.settle
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.configuration.data.datasources.RemoteConfigurationDataSource
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.Watch
import java.text.DecimalFormat
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork

/**
 * A watch's expenses, accuracy checks, days worn and statistics, through the screens of the running
 * app (signed in against the server replacement, the Firebase replacement behind the watch data).
 */
@RunWith(RobolectricTestRunner::class)
class WatchRecordsJobTest {

    private lateinit var main: MainActivity
    private val year = Calendar.getInstance().get(Calendar.YEAR)

    @After
    fun unpaid() = BillingClient.paidSkusForTests.clear()

    private fun start(premium: Boolean = false) {
        if (premium) BillingClient.paidSkusForTests.add(RemoteConfigurationDataSource.premiumService)
        AppTesting.signedIn()
        main = AppTesting.launchMain()
    }

    private fun <T> result(call: ((Response<T>) -> Unit) -> Unit): T {
        var got: Response<T>? = null
        call { if (got == null) got = it }
        waitUntil { got != null }
        return (got as Response.Success<T>).data
    }

    /** Saves [watch] as the watch form does, and lets its copy reach the store (it would replace the expenses stored before it). */
    private fun save(watch: Watch) = result<Watch> { main.watchPresenter.saveWatch(watch, it) }.also { AppTesting.untilIdle() }

    private fun remote(path: String): Any? = FirebaseDatabase.getInstance().reference
        .child("usuarios/${ApplicationDataSource(main).userToken}/$path").get().result.value

    /** Opens [fragment] for [id] as the watch's screens do, once the screen it covers is done loading, and lets it load and lay out. */
    private fun <F : Fragment> open(fragment: F, id: String): F {
        AppTesting.untilIdle()
        main.navigator.openFragment(CategoriesFragmentFactory(fragment, id, R.string.file))
        frames()
        AppTesting.untilIdle()
        return fragment
    }

    /** Runs the main looper with its clock moving, so views are laid out and drawn. */
    private fun frames() = repeat(8) { settle(100); shadowOf(main.mainLooper).idleFor(Duration.ofMillis(50)) }

    private fun <V : View> Fragment.find(id: Int): V = requireView().findViewById(id)

    private fun click(view: View) { view.performClick(); frames() }

    @Test
    fun anAddedExpenseIsListedWithTheWatchsTotal() {
        start()
        save(Watch(id = "w1", brand = "Omega"))
        result<Expense> { main.watchPresenter.saveExpense(Expense("e1", watchId = "w1", type = "Service", price = 100.0, date = "01/02/2024"), it) }
        val expenses = open(ExpensesFragment(), "w1")

        click(expenses.find(R.id.add))
        val form = main.supportFragmentManager.fragments.filterIsInstance<CreateWatchExpenseFragment>().single()
        form.find<View>(R.id.price_container).findViewById<EditText>(R.id.text).setText("20.5")
        form.find<View>(R.id.provider_container).findViewById<EditText>(R.id.text).setText("Strap shop")
        // The form closes once the save succeeds, and the list reloads meanwhile: it is opened again once the
        // store holds the expense (and the list it covers is done loading).
        form.find<View>(R.id.save).performClick()
        waitUntil { remote("relojes/w1/gastos")?.let { (it as Map<*, *>).size == 2 } == true }
        val list = open(ExpensesFragment(), "w1")
        // Prices follow the user's language (an earlier test may have left the account's in Spanish: 20,50).
        val price = DecimalFormat("#,###.00")
        // The rows come in the order of their ids (the new one's is random) and together are taller than the screen: each is scrolled to.
        val rows = list.find<RecyclerView>(R.id.recycler_view)
        fun listed() = (0 until rows.adapter!!.itemCount).flatMap { rows.scrollToPosition(it); frames(); texts(rows) }
        waitUntil { listed().let { shown -> shown.contains("Strap shop") && shown.any { it.startsWith(price.format(20.5)) } } }
        assertTrue(list.find<TextView>(R.id.total).text.startsWith(price.format(120.5)))
    }

    @Test
    fun anExpenseAddedOfflineIsSentWhenTheNetworkReturns() {
        start()
        save(Watch(id = "w1", brand = "Omega"))
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val form = open(CreateWatchExpenseFragment(), "w1")
        form.find<View>(R.id.price_container).findViewById<EditText>(R.id.text).setText("45")
        click(form.find(R.id.save))
        assertEquals(null, remote("relojes/w1/gastos"))

        shadowOf(connectivity).setActiveNetworkInfo(network)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        waitUntil { remote("relojes/w1/gastos")?.let { (it as Map<*, *>).values.single() as Map<*, *> }?.get("precio")?.let { (it as Number).toDouble() } == 45.0 }
    }

    /** Takes a photo through narciso's capture screen, which the check started. */
    private fun takePhoto() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == FileCaptureActivity::class.java.name }
        val capture = Robolectric.buildActivity(FileCaptureActivity::class.java, intent).setup().get()
        val preview = capture.findViewById<ViewGroup>(com.melbebex.narciso.R.id.camera_container).getChildAt(0) as SurfaceView
        val surface = shadowOf(preview).fakeSurfaceHolder
        surface.callbacks.forEach { it.surfaceCreated(surface) }
        capture.findViewById<View>(com.melbebex.narciso.R.id.take_photo).performClick()
        waitUntil { capture.isFinishing }
        frames()
    }

    /** Sets a time selector's six digit columns as the user snaps them, e.g. "10:00:00". */
    private fun setTime(selector: View, time: String) {
        val digits = time.filter { it.isDigit() }.map { it - '0' }
        listOf(R.id.hours, R.id.minutes, R.id.seconds).forEachIndexed { i, group ->
            selector.findViewById<View>(group).findViewById<RecyclerView>(R.id.left).scrollToPosition(digits[2 * i])
            selector.findViewById<View>(group).findViewById<RecyclerView>(R.id.right).scrollToPosition(digits[2 * i + 1])
        }
        frames()
    }

    @Test
    fun anAccuracyCheckGivesSecondsPerDayAndItsGradeAndIsListed() {
        start(premium = true)
        save(Watch(id = "w1", brand = "Omega"))
        shadowOf(main.application as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Day one: the start photo, and the time the watch showed in it.
        val first = open(MonitoringFragment(), "w1")
        takePhoto()
        setTime(first.find(R.id.starting_date), "10:00:00")
        click(first.find(R.id.action))
        waitUntil { remote("relojes/w1/monitorizaciones") != null }
        // A day goes by: the check, as stored, started one day earlier.
        Thread {
            val dao = AppDatabase.getDatabase(main).monitoringDao()
            val check = dao.loadStartedWatchMonitoring("w1")!!
            dao.saveItem(check.apply { startDate -= 86_400_000; userStartDate -= 86_400_000 })
        }.apply { start(); join() }

        // Day two: the end photo, the watch showing 60 s more than a day later.
        val second = open(MonitoringFragment(), "w1")
        click(second.find(R.id.action))
        takePhoto()
        setTime(second.find(R.id.end_date), "10:01:00")
        click(second.find(R.id.action))

        waitUntil { (remote("relojes/w1/monitorizaciones") as Map<*, *>).values.any { (it as Map<*, *>)["estado"] == 4L } }
        val result = main.supportFragmentManager.fragments.filterIsInstance<MonitoringDetailFragment>().single()
        assertEquals(main.getString(R.string.very_low_text), result.find<TextView>(R.id.result).text)
        val checks = open(MonitoringsFragment(), "w1")
        val seconds = texts(checks.requireView()).single { it.endsWith(" s") }.removeSuffix(" s").toLong()
        // 60 s gained in a day, less the seconds this test took between the two photos (the clock is the real one).
        val check = (remote("relojes/w1/monitorizaciones") as Map<*, *>).values.single() as Map<*, *>
        fun s(key: String) = (check[key] as Long) / 1000
        val real = s("horaFin") - s("horaInicio")
        assertEquals((s("horaFinReloj") - s("horaInicioReloj") - real) * 86_400 / real, seconds)
        assertTrue(seconds in 33..60)
        assertTrue(texts(checks.requireView()).contains("Very low"))
    }

    @Test
    fun aCheckUnderWayIsDeletedFromItsScreen() {
        start(premium = true)
        save(Watch(id = "w1", brand = "Omega"))
        shadowOf(main.application as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val check = open(MonitoringFragment(), "w1")
        takePhoto()
        click(check.find(R.id.action))
        waitUntil { remote("relojes/w1/monitorizaciones") != null }

        click(check.find(R.id.cancel))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        frames()
        waitUntil { remote("relojes/w1/monitorizaciones") == null && remote("relojes/w1/monitorizando") == false }
        assertTrue(main.supportFragmentManager.fragments.none { it is MonitoringFragment })
    }

    @Test
    fun leavingACheckBeforeItsStartPhotoStoresNoCheck() {
        start(premium = true)
        save(Watch(id = "w1", brand = "Omega"))
        shadowOf(main.application as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open(MonitoringFragment(), "w1")

        val bar = main.findViewById<View>(R.id.action_bar).findViewById<Toolbar>(R.id.toolbar)
        click((0 until bar.childCount).map(bar::getChildAt).filterIsInstance<ImageButton>().single())
        AppTesting.untilIdle()
        assertTrue(main.supportFragmentManager.fragments.none { it is MonitoringFragment })
        assertEquals(null, remote("relojes/w1/monitorizaciones"))
        var stored: List<Monitoring>? = null
        Thread { stored = AppDatabase.getDatabase(main).monitoringDao().loadWatchMonitorings("w1") }.apply { start(); join() }
        assertEquals(emptyList<Monitoring>(), stored)
    }

    @Test
    fun daysMarkedOnTheCalendarAreSavedAndListed() {
        start(premium = true)
        save(Watch(id = "w1", brand = "Omega"))
        val uses = open(UsesFragment(), "w1")

        click(uses.find(R.id.add))
        val days = uses.find<ViewGroup>(R.id.calendar)
        fun cell(day: String) = generateSequence(listOf<View>(days)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().first { it is TextView && it.text == day }.parent as View
        click(cell("10"))
        click(cell("11"))
        click(uses.find(R.id.save))

        waitUntil { (remote("relojes/w1/usos") as? List<*>)?.size == 2 }
        frames()
        val shown = texts(uses.find<View>(R.id.recycler_view))
        assertEquals(listOf("10", "11"), shown.filter { it == "10" || it == "11" })
        assertTrue(shown.contains(year.toString()))
    }

    private fun bars(chart: BarChart) = chart.data.dataSets.map { set -> set.values.associate { it.x.toInt() to it.y.toInt() } }

    @Test
    fun premiumStatisticsGroupPrecisionValueAndDaysWorn() {
        val day = 86_400L
        val now = System.currentTimeMillis() / 1000
        val jan1 = Calendar.getInstance().apply { set(year, Calendar.JANUARY, 1, 12, 0, 0) }.timeInMillis / 1000
        start(premium = true)
        save(Watch(id = "a", brand = "Omega", model = "Speedmaster", purchasePrice = 1000.0, marketValue = 1500.0, purchaseDate = "10/02/$year")
            .apply { uses = mutableListOf(now - 10 * day, now - 20 * day) })
        save(Watch(id = "b", brand = "Seiko", model = "SKX007", purchasePrice = 300.0, marketValue = 250.0, purchaseDate = "20/08/$year")
            .apply { uses = mutableListOf(now - 5 * day) })
        save(Watch(id = "c", brand = "Tudor", model = "Black Bay", purchasePrice = 2000.0, sold = true, soldDate = "05/05/$year", salePrice = 2500.0))
        save(Watch(id = "d", brand = "Rolex", model = "Explorer", purchasePrice = 5000.0, marketValue = 7000.0, purchaseDate = "01/01/${year - 1}")
            .apply { uses = mutableListOf(jan1) })
        result<Monitoring?> { main.watchPresenter.saveWatchMonitoring(Monitoring(id = "m1", watchId = "a", difference = 5, state = Monitoring.CLOSED), it) }
        result<Monitoring?> { main.watchPresenter.saveWatchMonitoring(Monitoring(id = "m2", watchId = "b", difference = -20, state = Monitoring.CLOSED), it) }
        assertTrue(main.isPremiumVersion().get())

        val statistics = open(StatisticsFragment(), "")
        val (precision, economics, uses) = listOf(StatisticsMonitoringsFragment::class.java, StatisticsEconomicsFragment::class.java,
            StatisticsWatchUsesFragment::class.java).map { type -> statistics.childFragmentManager.fragments.single { type.isInstance(it) } }

        // Precision: each watch under the grade of its check, unchecked ones under Unknown.
        val graded = texts(precision.requireView())
        assertTrue(graded.indexOf("Very good") < graded.indexOf("Speedmaster") && graded.indexOf("Speedmaster") < graded.indexOf("Low"))
        assertTrue(graded.indexOf("Low") < graded.indexOf("SKX007") && graded.indexOf("SKX007") < graded.indexOf("Unknown"))

        // Value by year, then by month and by quarter of the year chosen: purchases up, sales down.
        assertEquals(listOf(mapOf(year - 1 to 5000, year to 1300), mapOf(year to -2500)), bars(economics.find(R.id.purchases_sales)))
        click(economics.find(R.id.month))
        assertEquals(listOf(mapOf(2 to 1000, 8 to 300), mapOf(5 to -2500)), bars(economics.find(R.id.purchases_sales)))
        click(economics.find(R.id.trimester))
        assertEquals(listOf(mapOf(1 to 1000, 3 to 300), mapOf(2 to -2500)), bars(economics.find(R.id.purchases_sales)))
        // The watches within the price range, dearest first.
        val priced = texts(economics.find<View>(R.id.recycler_view))
        assertEquals(listOf("Omega", "Seiko"), priced.filter { it == "Omega" || it == "Seiko" })

        // Share of days worn: the last three months, then the whole year.
        // Robolectric's spinner reports the year picked at start at once (a device reports it at layout, which the
        // hidden spinner never gets), so that year's load races the default quarter's: the quarter is tapped again.
        click(uses.find(R.id.trimester))
        assertTrue(texts(uses.requireView()).containsAll(listOf(String.format("%.1f %%", 200 / 3.0), String.format("%.1f %%", 100 / 3.0))))
        click(uses.find(R.id.year))
        assertTrue(texts(uses.requireView()).containsAll(listOf("50.0 %", "25.0 %")))
    }
}
