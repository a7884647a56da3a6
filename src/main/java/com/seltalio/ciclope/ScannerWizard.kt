/*
 * Lets a caller set a control colour and a listener, then call scan() to open
 * BarCodeScannerActivity with the colour as an intent extra. The listener lives in the companion
 * object, so it is shared by every instance. release() clears it for all of them.
 */
package com.seltalio.ciclope

import android.content.Context
import android.content.Intent

class ScannerWizard(private val context: Context) {

    companion object {
        const val CONTROL_COLOR = "controlColor"
        /**
         * Static, so the last withListener call wins. The activity and processor callbacks read it
         * here.
         */
        var onScanResult: OnScanResult? = null
    }

    /**
     * A colour resource id, which the activity resolves with ContextCompat.getColor.
     */
    private var color: Int = android.R.color.black

    fun withControlColor(color: Int): ScannerWizard {
        this.color = color
        return this
    }

    fun withListener(listener: OnScanResult): ScannerWizard {
        onScanResult = listener
        return this
    }

    fun scan() {
        val intent = Intent(context, BarCodeScannerActivity::class.java)
        intent.putExtra(CONTROL_COLOR, color)
        context.startActivity(intent)
    }

    fun release() {
        onScanResult = null
    }

    interface OnScanResult {
        fun onCodeScanned(results: MutableList<BarCode>)
        fun onErrorScanning(error: String)
    }
}
