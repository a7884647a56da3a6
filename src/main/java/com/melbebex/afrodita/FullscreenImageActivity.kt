/*
 * Shows one image full screen from an intent. The "url" extra is loaded with Glide, either
 * directly or through a Firebase Storage reference when the "firebase" flag is set, and the
 * optional "caption" extra is shown beneath it. onCreate looks up the views before wiring
 * listeners and loading. The activity finishes when the close button is tapped, when the image
 * view reports its minimum zoom, or once the user answers the error dialog raised for a missing or
 * unloadable URL.
 */
package com.melbebex.afrodita

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.paynal.InfoMessageView
import com.melbebex.paynal.InfoMessageViewImp

class FullscreenImageActivity: Activity() {

    private lateinit var image: ScalableImageView
    private lateinit var caption: TextView
    private lateinit var close: ImageView
    private val infoMessageView: InfoMessageView by lazy { InfoMessageViewImp(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen_image)
        initializeViewComponents()
        initializeViewListeners()

        showImage(intent.getStringExtra("url"), intent.getBooleanExtra("firebase", false) )
        showCaption(intent.getStringExtra("caption"))
    }

    private fun initializeViewComponents() {

        image = findViewById(R.id.image)
        caption = findViewById(R.id.caption)
        close = findViewById(R.id.close)

        image.enableEdgeEffect(true)
    }

    private fun initializeViewListeners() {

        close.setOnClickListener {
            finish()
        }

        image.addOnZoomChangedListener(object: ScalableImageView.OnZoomChanged {

            override fun onZoomChanged(zoom: ScalableImageView.OnZoomChanged.Zoom, value: Float) {

                // Only the MIN state ends the screen and other zoom changes are ignored, so
                // zooming fully out acts as a dismiss gesture; hiding the view first keeps it from
                // showing while the activity closes.
                if(zoom == ScalableImageView.OnZoomChanged.Zoom.MIN) {
                    image.visibility = View.GONE
                    finish()
                }
            }
        })
    }

    private fun showImage(url: String?, fromFirebase: Boolean = false) {

        if(url.isNullOrEmpty()) {
            showInfoMessageAndClose()
        }
        else {
            try {

                // With the flag set, the string is turned into a Storage reference, and a
                // malformed one throws here and lands in the catch below; otherwise Glide receives
                // the plain string.
                val reference: Any? = if(fromFirebase)
                    FirebaseStorage.getInstance().getReferenceFromUrl(url) else url

                // Errors during the download itself do not reach the catch: Glide shows the
                // no_image drawable instead, and the screen stays open.
                GlideApp.with(this)
                    .load(reference)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_image)
                    .into(image)

                image.visibility = View.VISIBLE
            }
            catch (exception: Exception) {
                exception.printStackTrace()
                showInfoMessageAndClose()
            }
        }
    }

    private fun showInfoMessageAndClose() {
        // Every button of the dialog closes the activity, whichever id is reported.
        infoMessageView.showInteractiveDialog(R.string.error, R.string.unable_to_show_image, object: InfoMessageView.OnDialogButtonClick {

            override fun onClick(button: InfoMessageView.OnDialogButtonClick.Id) {
                finish()
            }
        })
    }

    private fun showCaption(caption: String?) {

        if(caption.isNullOrEmpty()) {
            this.caption.visibility = View.GONE
        }
        else {
            this.caption.text = caption
            this.caption.visibility = View.VISIBLE
        }
    }
}
