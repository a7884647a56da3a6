/*
 * Fills a header with a watch's first photo, its brand title and its brand logo, and slides the
 * header in and out. Photos load through Glide, falling back to a sample drawable on error. The
 * logo is a PNG from assets named after the brand, with the brand text as fallback. changeAlpha
 * fades the header and calls the slide animations when alpha crosses zero.
 */
package com.seltalio.icairos.main.views

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.watch.domain.model.Watch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import java.io.InputStream

class HeaderView(private val context: Context, private val view: View) {

    private val image: ImageView = view.findViewById(R.id.image)
    private val logo: ImageView = view.findViewById(com.melbebex.hestia.R.id.logo)
    private val logoTitle: TextView = view.findViewById(R.id.logo_title)
    private val title: TextView = view.findViewById(R.id.title)

    fun setHeaderDetail(watch: Watch) {
        // A null photo list leaves the image untouched, while an empty list shows the sample
        // drawable.
        watch.photos?.let { images ->
            if (images.isNotEmpty()) {
                showImage(images[0].url)
            }else {
                image.setImageResource(R.drawable.sample_photo)
            }
        }

        // A null brand leaves both the title and the logo as they were.
        watch.brand?.let { brand ->
            title.text = brand
            showLogo(brand)
        }
    }

    private fun showImage(imageUrl: String?) {

        imageUrl?.let { url ->
            val reference: Any
            // A path with this prefix becomes a Firebase Storage child reference; any other string
            // is parsed as a URI.
            if (url.startsWith("imagenes")) {
                val storage = FirebaseStorage.getInstance()
                reference = storage.reference.child(url)
            } else {
                reference = Uri.parse(url)
            }

            GlideApp.with(context.applicationContext)
                .load(reference)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .downsample(DownsampleStrategy.DEFAULT)
                .error(R.drawable.sample_photo)
                .into(image)
        }
    }

    private fun showLogo(brand: String) {
        var iStream: InputStream? = null
        try {
            // For brand "X" this reads logos/X.png from assets, and a missing file throws into the
            // catch branch.
            iStream = context.assets.open("logos/" + brand + ".png")
            logo.setImageBitmap(BitmapFactory.decodeStream(iStream))

            logo.visibility = View.VISIBLE
            logoTitle.visibility = View.GONE
        } catch (e: Exception) {
            // INVISIBLE keeps the logo's space while the brand text is shown in its place.
            logo.visibility = View.INVISIBLE
            logoTitle.text = brand
            logoTitle.visibility = View.VISIBLE
            e.printStackTrace()
        } finally {
            // Runs whether decoding succeeded or failed; the stream is null if open threw.
            iStream?.close()
        }
    }

    fun changeAlpha(alpha: Float) {
        view.alpha = alpha

        // Alpha at or below zero hides a visible header. A positive alpha shows a hidden header.
        if (alpha <= 0f && view.visibility == View.VISIBLE) {
            hide()
        } else if (alpha > 0f && view.visibility != View.VISIBLE) {
            show()
        }
    }

    fun show() {
        // Starts one header height above the resting position and slides down to it. For top 0 and
        // bottom 120, fromY is -120.
        val animation = TranslateAnimation(
            0.0f, 0.0f,
            (-(view.bottom - view.top) + 0.0f), 0.0f
        )
        animation.duration = 300
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animation) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animation)
    }

    fun hide() {
        // Only a visible header slides away, so repeated calls do not restart the animation.
        if (view.visibility == View.VISIBLE) {
            val animation = TranslateAnimation(
                0.0f, 0.0f,
                0.0f, (-(view.bottom - view.top) + 0.0f)
            )
            animation.duration = 300
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // GONE is set only after the slide ends, so the header stays visible while it
                    // moves.
                    view.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            view.startAnimation(animation)
        }
    }
}
