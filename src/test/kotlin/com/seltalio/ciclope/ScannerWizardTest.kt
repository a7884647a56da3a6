/*
 * Tests barcode reading two ways: camera preview frames fed to the scanner activity, and a bitmap
 * given to BarcodeScanningProcessor. A QR code is encoded at the frame size. The listener records
 * each result as "format rawValue", or as "error …". waitForScan idles the main looper until
 * something is recorded or 5 s pass.
 */
package com.seltalio.ciclope

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class ScannerWizardTest {

    private val width = 320
    private val height = 240

    private val scanned = ArrayList<String>()
    private val listener = object : ScannerWizard.OnScanResult {
        override fun onCodeScanned(results: MutableList<BarCode>) { results.forEach { scanned.add("${it.format} ${it.rawValue}") } }
        override fun onErrorScanning(error: String) { scanned.add("error $error") }
    }

    private fun waitForScan() {
        val deadline = System.currentTimeMillis() + 5000
        while (scanned.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** An NV21 camera frame: the grey levels of the image, then neutral colour. */
    private fun frame(dark: (Int, Int) -> Boolean) = ByteArray(width * height * 3 / 2) { i ->
        if (i >= width * height) 128.toByte() else if (dark(i % width, i / width)) 0 else 255.toByte()
    }

    @Test
    fun readsTheCodeInACameraFrameAndNothingFromAFrameWithout() {
        // A default CameraInfo so the device has one camera to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Granted on the application so the scanner can use the camera without asking.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        ScannerWizard(host).withListener(listener).scan()
        val activity = Robolectric.buildActivity(BarCodeScannerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val preview = activity.findViewById<ViewGroup>(R.id.cameraContainer).getChildAt(0) as SurfaceView
        val surface = shadowOf(preview).fakeSurfaceHolder
        surface.callbacks.forEach { it.surfaceCreated(surface) }
        // The camera source is a private field, read by reflection to reach the camera that
        // receives the frames.
        val source = BarCodeScannerActivity::class.java.getDeclaredField("cameraSource").apply { isAccessible = true }.get(activity)
        val camera = (source as CameraSource).camera!!
        // The preview size is set to the frame size, so the buffers passed below match the
        // preview's dimensions.
        camera.parameters = camera.parameters.apply { setPreviewSize(width, height) }

        val code = QRCodeWriter().encode("https://icairos.example/watch/42", BarcodeFormat.QR_CODE, width, height)
        // An all-light frame first. The single recorded result shows it produced nothing.
        shadowOf(camera).invokePreviewCallback(frame { _, _ -> false })
        shadowOf(camera).invokePreviewCallback(frame { x, y -> code[x, y] })
        waitForScan()

        assertEquals(listOf("QR_CODE https://icairos.example/watch/42"), scanned)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun readsTheCodeInAStillImage() {
        val code = QRCodeWriter().encode("https://icairos.example/watch/7", BarcodeFormat.QR_CODE, width, height)
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Dark modules become black pixels and the rest white, at the same size as the encoded
        // matrix.
        for (x in 0 until width) for (y in 0 until height) image.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)

        BarcodeScanningProcessor(listener).process(image)
        waitForScan()

        assertEquals(listOf("QR_CODE https://icairos.example/watch/7"), scanned)
    }
}
