package com.seltalio.ciclope

/**
 * The preview is narciso's: it starts the camera once its surface exists.
 */
internal typealias CameraSourcePreview = com.melbebex.narciso.capturer.views.CameraSourcePreview
