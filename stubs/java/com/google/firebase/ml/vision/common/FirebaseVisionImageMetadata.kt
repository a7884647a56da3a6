// Stand-in for Firebase ML Vision (not served here): the members ciclope calls.
package com.google.firebase.ml.vision.common

/** A camera frame's format, size and rotation (quarter turns clockwise that make it upright). */
class FirebaseVisionImageMetadata private constructor(val format: Int, val width: Int, val height: Int, val rotation: Int) {

    class Builder {
        private var format = 0
        private var width = 0
        private var height = 0
        private var rotation = ROTATION_0

        fun setFormat(format: Int) = apply { this.format = format }
        fun setWidth(width: Int) = apply { this.width = width }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setRotation(rotation: Int) = apply { this.rotation = rotation }
        fun build() = FirebaseVisionImageMetadata(format, width, height, rotation)
    }

    companion object {
        const val ROTATION_0 = 0
        const val ROTATION_90 = 1
        const val ROTATION_180 = 2
        const val ROTATION_270 = 3
    }
}
