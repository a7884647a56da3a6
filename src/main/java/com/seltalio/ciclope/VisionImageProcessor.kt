package com.seltalio.ciclope

import android.graphics.Bitmap
import java.nio.ByteBuffer

/**
 * Takes the camera's frames (or a bitmap) and looks for something in them.
 */
interface VisionImageProcessor {
    fun process(data: ByteBuffer, frameMetadata: FrameMetadata)

    fun process(bitmap: Bitmap)

    fun stop()
}
