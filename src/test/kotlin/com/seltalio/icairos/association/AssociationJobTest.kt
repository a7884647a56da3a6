/*
 * Associates two content owners with a new account from the lateral menu, one by a typed code and
 * one by a QR code read through the scanner activity's camera. openAssociation finds the menu's
 * association entry and taps it; scan feeds a synthetic camera frame to the scanner that the
 * fragment started. The second code makes the server ask for a password, which is typed into
 * NeedPasswordDialog, and the SDK's owner list is then checked for both owners.
 */
package com.seltalio.icairos.association

import android.Manifest
import android.content.DialogInterface
import android.hardware.Camera
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.melbebex.hestia.MenuItem
import com.seltalio.ciclope.BarCodeScannerActivity
import com.seltalio.ciclope.CameraSource
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.api.HermesContentOwners
import com.seltalio.hermes.clean.content_owners.data.datasources.CacheContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.menu.domain.model.AssociateContentOwner
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.settle
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.association.fragments.AssociationFragment
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.newAccount
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.authentication.AccountTesting.type
import com.seltalio.icairos.base.components.NeedPasswordDialog
import com.seltalio.icairos.contentowners.fragments.ContentOwnersFragment
import com.seltalio.icairos.main.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AssociationJobTest {

    /**
     * The application instance, used for the camera permission and for the SDK's owner query at
     * the end.
     */
    private val app = AppTesting.app()

    /** The lateral menu's association item tapped. */
    private fun MainActivity.openAssociation(): AssociationFragment {
        // The ExpandableListView is looked up among the lateral menu's direct children; single
        // throws if there is none or more than one.
        val menu = findViewById<ViewGroup>(R.id.lateral_menu).let { m -> (0 until m.childCount).map(m::getChildAt) }
            .filterIsInstance<ExpandableListView>().single()
        val items = menu.expandableListAdapter
        // The menu loads asynchronously, so the association group's position is searched again
        // until it appears.
        fun position() = (0 until items.groupCount).firstOrNull { (items.getGroup(it) as MenuItem).id == AssociateContentOwner().id.toInt() }
        waitUntil { position() != null }
        val position = position()!!
        // The click passes the group view at that position, as a real tap would, so the menu's own
        // click handling opens the fragment.
        menu.performItemClick(items.getGroupView(position, false, null, menu), position, position.toLong())
        settle()
        return shown()
    }

    /** The camera of the scanner the fragment opened shows a QR code of [text]. */
    private fun MainActivity.scan(text: String) {
        // The scanner is built from the intent the association fragment started, which
        // nextStartedActivity removes from the queue.
        val scanner = Robolectric.buildActivity(BarCodeScannerActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
        val preview = scanner.findViewById<ViewGroup>(com.seltalio.ciclope.R.id.cameraContainer).getChildAt(0) as SurfaceView
        val surface = shadowOf(preview).fakeSurfaceHolder
        // The fake surface holder's callbacks are called as a device would call them once the
        // surface exists.
        surface.callbacks.forEach { it.surfaceCreated(surface) }
        // The scanner's private cameraSource field is read by reflection to reach the Camera it
        // opened; the non-null assertion fails if it has none.
        val camera = (BarCodeScannerActivity::class.java.getDeclaredField("cameraSource").apply { isAccessible = true }.get(scanner) as CameraSource).camera!!
        // The preview size is set to 320 by 240 so the frame below has the dimensions the scanner
        // decodes with.
        camera.parameters = camera.parameters.apply { setPreviewSize(320, 240) }
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 240)
        // A 4:2:0 YUV frame: the first 320*240 bytes are luminance, black (0) where the QR matrix
        // is set at column i % 320, row i / 320, white otherwise; the remaining half as many bytes
        // are chroma at a neutral 128. For i = 321 that is column 1, row 1.
        shadowOf(camera).invokePreviewCallback(ByteArray(320 * 240 * 3 / 2) { i ->
            if (i >= 320 * 240) 128.toByte() else if (code[i % 320, i / 320]) 0 else 255.toByte()
        })
        // The scanner finishes once it has read a code, which is what passes the text back to the
        // fragment.
        waitUntil { scanner.isFinishing }
    }

    @Test
    fun associatesATypedCodeAndAScannedOneWithThePasswordTheServerAsksFor() {
        // The SDK's class-held owner cache, which a new process empties, is emptied as the account changes (another test
        // of the JVM may have left its owners there).
        newAccount()
        CacheContentOwnerDataSource.clearCache()
        val main = AppTesting.launchMain()
        val typed = main.openAssociation()
        typed.type(R.id.code, "SOCIO-001")
        typed.click(R.id.associate)
        showsMessage(R.string.content_owner_associated)
        settle()
        main.shown<ContentOwnersFragment>()

        ShadowToast.reset()
        // A camera and the CAMERA permission exist so that the scan button can open the scanner.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Every intent still queued is drained, so the next one scan takes is the scanner this tap
        // opens.
        while (shadowOf(main).nextStartedActivity != null) Unit
        val scanned = main.openAssociation()
        scanned.click(R.id.scan)
        main.scan("SOCIO-002")
        assertEquals("SOCIO-002", scanned.requireView().findViewById<EditText>(R.id.code).text.toString())
        scanned.click(R.id.associate)
        // The dialog is found by the tag NeedPasswordDialog is shown with, on the fragment's child
        // manager, and awaited until it is showing.
        val tag = NeedPasswordDialog::class.java.simpleName
        waitUntil { (scanned.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        val dialog = (scanned.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        (dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText("Segundero42")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        showsMessage(R.string.content_owner_associated)

        // The owners are read back from the SDK; the cast fails the test if the call returned
        // anything but a success.
        val owners = (await<Response<List<HermesContentOwner>>> { HermesContentOwners(app).getUserContentOwners(true, it) } as Response.Success).data
        // Names are sorted so the order the server lists the two owners in doesn't matter.
        assertEquals(listOf("Jorge", "Lucía"), owners.map { it.name }.sorted())
    }
}
