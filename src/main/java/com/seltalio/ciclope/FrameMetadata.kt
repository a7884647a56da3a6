package com.seltalio.ciclope

/**
 * A camera frame's size, and its rotation in quarter turns clockwise (FirebaseVisionImageMetadata.ROTATION_*).
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
