/*
 * Runs the camera scanning screen. onCreate puts a CameraSourcePreview into the layout and tints
 * the close and window icons with the colour passed in the intent. It starts the camera only if
 * CAMERA permission is already granted; otherwise it finishes. Frames go to a
 * BarcodeScanningProcessor. Its callbacks forward results or errors to the shared
 * ScannerWizard.onScanResult listener and then close the screen. onPause stops the preview,
 * onResume starts it again, and onDestroy releases it. Every camera start failure goes through
 * onCameraStartFailed.
 */
package com.seltalio.ciclope

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import java.io.IOException

class BarCodeScannerActivity : AppCompatActivity() {

    /**
     * Null until createCameraSource runs, and set back to null after a start failure. While it is
     * null, startCameraSource does nothing.
     */
    private var cameraSource: CameraSource? = null
    private var cameraPreview: CameraSourcePreview? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_preview)

        initializeViewComponents()

        startScanningIfPermissionAreGranted()
    }

    override fun onResume() {
        super.onResume()
        startCameraSource()
    }

    override fun onPause() {
        cameraPreview?.stop()
        super.onPause()
    }

    override fun onDestroy() {
        cameraPreview?.release()
        super.onDestroy()
    }

    private fun initializeViewComponents(){

        // The preview's onStartError hook sends its failures into the same handler that the
        // IOException catch in startCameraSource uses.
        cameraPreview = CameraSourcePreview(this).also {
            it.onStartError = { e -> onCameraStartFailed(e) }
            findViewById<FrameLayout>(R.id.cameraContainer).addView(it)
        }

        // The extra is a colour resource id, not a colour value, so it is resolved through
        // ContextCompat.getColor. It falls back to android.R.color.black when the extra is
        // missing.
        val controlColor = intent.getIntExtra(ScannerWizard.CONTROL_COLOR,android.R.color.black)

        findViewById<ImageView>(R.id.close).setColorFilter(
            ContextCompat.getColor(this,controlColor),
            PorterDuff.Mode.SRC_IN)

        findViewById<ImageView>(R.id.scanner_window).setColorFilter(
            ContextCompat.getColor(this,controlColor),
            PorterDuff.Mode.SRC_ATOP)

        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
    }

    /**
     * Only checks the permission and never requests it. Without it, the activity finishes without
     * calling the listener.
     */
    private fun startScanningIfPermissionAreGranted(){
        //Start Scanning on Permission Granted
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource()
            startCameraSource()
        }
        else{
            //Close Activity on permission denied
            finish()
        }
    }

    private fun createCameraSource(){
        // This guard keeps one source per activity, even if createCameraSource is called again.
        if(cameraSource == null){
            cameraSource = CameraSource(this)

            // Each callback notifies the listener, if one is set, and then calls finish(). So the
            // first non-empty result or the first error ends the screen.
            cameraSource?.setMachineLearningFrameProcessor(BarcodeScanningProcessor(object: ScannerWizard.OnScanResult{
                override fun onCodeScanned(results: MutableList<BarCode>) {
                    ScannerWizard.onScanResult?.onCodeScanned(results)
                    finish()
                }

                override fun onErrorScanning(error: String) {
                    ScannerWizard.onScanResult?.onErrorScanning(error)
                    finish()
                }

            }))
        }
    }

    private fun startCameraSource(){
        // run binds this to the CameraSource. When cameraSource is null, the whole block is
        // skipped.
        cameraSource?.run {
            try {
                cameraPreview?.start(this)
            } catch (e: IOException) {
                onCameraStartFailed(e)
            }
        }
    }

    /**
     * Releasing the source and setting it to null makes later startCameraSource calls do nothing.
     * The message falls back to toString() when e.message is null.
     */
    private fun onCameraStartFailed(e: IOException) {
        e.printStackTrace()
        cameraSource?.release()
        cameraSource = null
        ScannerWizard.onScanResult?.onErrorScanning(e.message ?: e.toString())
        finish()
    }
}
