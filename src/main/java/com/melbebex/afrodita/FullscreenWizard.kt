package com.melbebex.afrodita

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.firebase.storage.StorageReference

/**
 * Shows an image (an address, a file path or a Firebase Storage reference) or a video full screen,
 * with its caption. What was set stays set between calls; the last of withImage, withVideo and
 * withFirebaseReference decides what show() opens.
 */
class FullscreenWizard(private val context: Context) {

    private var url = ""
    private var caption = ""
    private var firebase = false
    private var video = false

    fun withImage(url: String): FullscreenWizard = apply { set(url, firebase = false, video = false) }

    fun withVideo(url: String): FullscreenWizard = apply { set(url, firebase = false, video = true) }

    fun withFirebaseReference(reference: StorageReference): FullscreenWizard =
        apply { set(reference.toString(), firebase = true, video = false) }

    fun withCaption(caption: String): FullscreenWizard = apply { this.caption = caption }

    fun show() {
        val intent = Intent(context, if (video) FullscreenVideoActivity::class.java else FullscreenImageActivity::class.java)
            .putExtra("url", url)
            .putExtra("firebase", firebase)
            .putExtra("caption", caption)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun set(url: String, firebase: Boolean, video: Boolean) {
        this.url = url
        this.firebase = firebase
        this.video = video
    }
}
