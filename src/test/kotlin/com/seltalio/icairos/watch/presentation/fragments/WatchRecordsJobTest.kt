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
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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

    private fun save(watch: Watch) = result<Watch> { main.watchPresenter.saveWatch(watch, it) }

    private fun remote(path: String): Any? = FirebaseDatabase.getInstance().reference
        .child("usuarios/${ApplicationDataSource(main).userToken}/$path").get().result.value

    /** Opens [fragment] for [id] as the watch's screens do, and lets it load and lay out. */
    private fun <F : Fragment> open(fragment: F, id: String): F {
        main.navigator.openFragment(CategoriesFragmentFactory(fragment, id, R.string.file))
        frames()
        return fragment
    }

    /** Runs the main looper with its clock moving, so views are laid out and drawn. */
    private fun frames() = repeat(8) { settle(100); shadowOf(main.mainLooper).idleFor(Duration.ofMillis(50)) }

    private fun <V : View> Fragment.find(id: Int): V = requireView().findViewById(id)

    private fun click(view: View) { view.performClick(); frames() }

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

    private fun bars(chart: BarChart) = chart.data.dataSets.map { set -> set.values.associate { it.x.toInt() to it.y.toInt() } }

}
