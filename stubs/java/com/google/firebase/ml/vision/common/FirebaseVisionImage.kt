// Stand-in for Firebase ML Vision (not served here): the members ciclope calls.
// An image as the grey levels a barcode reader needs: from a bitmap's pixels, or from the Y plane of an
// NV21 (or YV12) camera frame, turned upright by the frame's rotation.
package com.google.firebase.ml.vision.common

import android.graphics.Bitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import java.nio.ByteBuffer

class FirebaseVisionImage private constructor(internal val luminance: LuminanceSource) {

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): FirebaseVisionImage {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return FirebaseVisionImage(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
        }

        @JvmStatic
        fun fromByteBuffer(buffer: ByteBuffer, metadata: FirebaseVisionImageMetadata): FirebaseVisionImage {
            var width = metadata.width
            var height = metadata.height
            var grey = ByteArray(width * height)
            buffer.duplicate().apply { rewind() }.get(grey)
            // Each quarter turn clockwise: the pixel at (x, y) goes to (height - 1 - y, x).
            repeat(metadata.rotation) {
                val turned = ByteArray(grey.size)
                for (y in 0 until height) for (x in 0 until width) turned[x * height + (height - 1 - y)] = grey[y * width + x]
                grey = turned
                width = height.also { height = width }
            }
            return FirebaseVisionImage(PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false))
        }
    }
}
