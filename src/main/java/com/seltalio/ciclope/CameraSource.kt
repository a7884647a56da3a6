package com.seltalio.ciclope

import android.app.Activity
import android.view.SurfaceHolder
import java.io.IOException
import java.nio.ByteBuffer

/**
 * narciso's camera, whose preview frames also go to a frame processor, as NV21 buffers with their size
 * and rotation.
 */
class CameraSource(activity: Activity) : com.melbebex.narciso.capturer.recorders.CameraSource(activity) {

    private var processor: VisionImageProcessor? = null

    fun setMachineLearningFrameProcessor(processor: VisionImageProcessor) {
        this.processor = processor
    }

    @Throws(IOException::class)
    override fun start(surfaceHolder: SurfaceHolder): CameraSource {
        super.start(surfaceHolder)
        camera?.setPreviewCallback { data, camera ->
            val parameters = camera.parameters
            // narciso sets as the picture's rotation the turn that makes the camera's image upright.
            val rotation = (parameters.get("rotation")?.toIntOrNull() ?: 0) / 90
            processor?.process(ByteBuffer.wrap(data),
                FrameMetadata(parameters.previewSize.width, parameters.previewSize.height, rotation))
        }
        return this
    }

    override fun release() {
        super.release()
        processor?.stop()
    }
}
