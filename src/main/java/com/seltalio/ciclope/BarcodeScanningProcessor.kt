/*
 * Plugs the Firebase barcode detector into VisionProcessorBase. Each image is passed to the
 * detector. Every FirebaseVisionBarcode it finds is copied into a BarCode through the Builder. A
 * non-empty list goes to the optional listener, while a frame with no barcodes is silently
 * ignored, so scanning goes on. Detection failures reach the listener as a message string.
 */
package com.seltalio.ciclope

import android.graphics.Bitmap

import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector
import com.google.firebase.ml.vision.common.FirebaseVisionImage

import java.io.IOException

class BarcodeScanningProcessor(private val onScanResult: ScannerWizard.OnScanResult? = null) :
    VisionProcessorBase<List<FirebaseVisionBarcode>>() {

    /**
     * Created on first access. Calling stop() before any detection still creates the detector,
     * only to close it.
     */
    private val detector: FirebaseVisionBarcodeDetector by lazy {
        FirebaseVision.getInstance().visionBarcodeDetector
    }
    /**
     * An IOException from close() is swallowed, so stop() never throws it.
     */
    override fun stop() {
        try {
            detector.close()
        } catch (e: IOException) {
        }

    }

    override fun detectInImage(image: FirebaseVisionImage): Task<List<FirebaseVisionBarcode>> {
        return detector.detectInImage(image)
    }

    override fun onSuccess(originalCameraImage: Bitmap?, results: List<FirebaseVisionBarcode>, frameMetadata: FrameMetadata?) {
        val barCodes = mutableListOf<BarCode>()
        for (barcode in results) {
            barCodes.add(
                BarCode.Builder()
                    .withFormat(barcode.format)
                    .withType(barcode.valueType)
                    .withDisplayValue(barcode.displayValue)
                    .withRawValue(barcode.rawValue)
                    .build()
            )
        }
        // Frames with no barcodes are not reported. With a null listener, the results are dropped.
        if(barCodes.isNotEmpty()){
            onScanResult?.onCodeScanned(barCodes)
        }
    }

    override fun onFailure(e: Exception) {
        // localizedMessage can be null, so toString() is used instead.
        onScanResult?.onErrorScanning(e.localizedMessage ?: e.toString())
    }
}
