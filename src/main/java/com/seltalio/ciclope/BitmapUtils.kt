/*
 * Turns an NV21 frame into an upright bitmap by way of JPEG: it copies the bytes, compresses them
 * to JPEG and decodes them, then rotates.
 */
package com.seltalio.ciclope

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object BitmapUtils {

    /**
     * The NV21 frame as an upright bitmap, or null when it can't be decoded.
     */
    @JvmStatic
    fun getBitmap(data: ByteBuffer, metadata: FrameMetadata): Bitmap? = try {
        // duplicate() lets the copy start at zero without moving the caller's buffer position.
        val nv21 = ByteArray(data.limit()).also { data.duplicate().apply { rewind() }.get(it) }
        val jpeg = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, metadata.width, metadata.height, null)
            .compressToJpeg(Rect(0, 0, metadata.width, metadata.height), 80, jpeg)
        val bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size())
        // Quarter turns become degrees: a rotation of 1 turns the image 90 degrees.
        val rotation = Matrix().apply { postRotate(metadata.rotation * 90f) }
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotation, true)
    } catch (e: Exception) {
        // Any failure, such as a null decode that makes createBitmap throw, gives null.
        null
    }
}
