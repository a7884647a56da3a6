/*
 * Makes sure only one camera frame is being analysed at a time. process(ByteBuffer) stores the
 * newest frame and starts detection only when nothing is in flight. Each successful detection then
 * picks up whatever frame is waiting. Subclasses supply detectInImage, onSuccess and onFailure.
 * The Bitmap overload goes straight to detection and bypasses this handoff.
 */
package com.seltalio.ciclope

import android.graphics.Bitmap
import android.graphics.ImageFormat

import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata

import java.nio.ByteBuffer

abstract class VisionProcessorBase<T> : VisionImageProcessor {

    /**
     * A single waiting slot. A newer frame overwrites an older one that was never processed.
     */
    private var latestImage: ByteBuffer? = null
    private var latestImageMetaData: FrameMetadata? = null

    /**
     * Non-null while a detection is running. processLatestImage resets them to null when no frame
     * is waiting.
     */
    private var processingImage: ByteBuffer? = null
    private var processingMetaData: FrameMetadata? = null


    /**
     * This method and processLatestImage both lock this instance. The success listener can call
     * processLatestImage on another thread.
     */
    @Synchronized
    override fun process(data: ByteBuffer, frameMetadata: FrameMetadata) {
        latestImage = data
        latestImageMetaData = frameMetadata
        // Example: frames A, B and C arrive. A starts at once, B is then replaced by C, and when A
        // succeeds C is processed; B never is.
        if (processingImage == null && processingMetaData == null) {
            processLatestImage()
        }
    }

    /**
     * Passes null for the bitmap and the metadata, so onSuccess receives nulls for this path.
     */
    override fun process(bitmap: Bitmap) {
        val image = FirebaseVisionImage.fromBitmap(bitmap)
        detectInVisionImage(null, image, null)
    }

    override fun stop() {}

    @Synchronized
    private fun processLatestImage() {
        processingImage = latestImage
        processingMetaData = latestImageMetaData
        latestImage = null
        latestImageMetaData = null
        // If nothing was waiting, both processing fields are now null, so the next process() call
        // starts detection immediately.
        if (processingImage != null && processingMetaData != null) {
            processImage(processingImage!!, processingMetaData!!)
        }
    }

    private fun processImage(data: ByteBuffer, frameMetadata: FrameMetadata) {
        val metadata = FirebaseVisionImageMetadata.Builder()
            .setFormat(ImageFormat.NV21)
            .setWidth(frameMetadata.width)
            .setHeight(frameMetadata.height)
            .setRotation(frameMetadata.rotation)
            .build()

        // This bitmap is handed to onSuccess as originalCameraImage.
        val bitmap = BitmapUtils.getBitmap(data, frameMetadata)

        val image = FirebaseVisionImage.fromByteBuffer(data, metadata)
        detectInVisionImage(bitmap, image, frameMetadata)
    }

    private fun detectInVisionImage(
        originalCameraImage: Bitmap?,
        image: FirebaseVisionImage,
        metadata: FrameMetadata?
    ) {
        detectInImage(image)
            .addOnSuccessListener { results ->
                this@VisionProcessorBase.onSuccess(originalCameraImage, results, metadata)
                // Only the success listener calls processLatestImage. After a failure, the
                // processing fields stay set, so later process() calls only store frames.
                processLatestImage()
            }
            .addOnFailureListener { e -> this@VisionProcessorBase.onFailure(e) }
    }

    protected abstract fun detectInImage(image: FirebaseVisionImage): Task<T>
    protected abstract fun onSuccess(originalCameraImage:Bitmap?, results: T, frameMetadata: FrameMetadata?)
    protected abstract fun onFailure(e: Exception)
}
