/*
 * Chooses the capture fragment from a mime type and gives it the preview size as arguments. It
 * tells FragmentFactory that both orientations use R.id.container and that no back-stack tag is
 * used.
 */
package com.melbebex.narciso.capturer.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melbebex.argo.FragmentFactory
import com.melbebex.narciso.R

/**
 * Each preview dimension defaults to Int.MAX_VALUE, which goes into the bundle unchanged.
 */
class FileCaptureFactory(private val mimeType: String,
                         private val cameraPreviewWidth: Int = Int.MAX_VALUE,
                         private val cameraPreviewHeight: Int = Int.MAX_VALUE) : FragmentFactory() {

    override fun create(): Fragment = getFragment()

    override fun getPortraitContainer(): Int = R.id.container

    override fun getLandscapeContainer(): Int = R.id.container

    override fun getBackStackTag(): String? = null

    override fun createArguments(): Bundle =
        Bundle().apply {
            putInt("cameraPreviewWidth", cameraPreviewWidth)
            putInt("cameraPreviewHeight", cameraPreviewHeight)
        }

    private fun getFragment(): Fragment {
        val fragment =
            when(mimeType){
                "image/*" -> PhotoFragment()
                "video/*" -> VideoFragment()
                else -> AudioFragment()
            }
        // Each call builds a new Bundle, so fragments never share argument objects.
        fragment.arguments = createArguments()
        return fragment
    }

}
