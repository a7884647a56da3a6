/*
 * Fills the lateral menu's header with a user's full name, email and picture, and resets it to the
 * app logo in clearData. showData writes the text at once and then asks the ConfigurationPresenter
 * for the image path. Only a Response.Success result reaches showUserImage, which turns the path
 * into a Firebase Storage reference or a Uri and passes it to Glide. The three views are looked up
 * lazily on first use, so the menu layout must already hold them by then.
 */
package com.seltalio.icairos.main.views

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.R
import com.seltalio.icairos.configuration.presentation.presenter.ConfigurationPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.melbebex.afrodita.GlideApp
import com.melbebex.hestia.HermesLateralMenu

class MenuHeader(private val lateralMenu: HermesLateralMenu,
                 private val configuration: ConfigurationPresenter) {

    private val name: TextView by lazy { lateralMenu.findViewById<TextView>(R.id.name) }
    private val mail: TextView by lazy { lateralMenu.findViewById<TextView>(R.id.mail) }
    private val image: ImageView by lazy { lateralMenu.findViewById<ImageView>(R.id.image) }

    fun showData(userData: HermesUser) {
        name.text = "${userData.name} ${userData.lastName}"
        mail.text = userData.email
        loadUserImage()
    }

    private fun loadUserImage() {
        // Any result other than Response.Success is ignored, so the header keeps whatever image it
        // already shows.
        configuration.loadUserImage { response ->
            if (response is Response.Success)
                showUserImage(response.data)
        }
    }

    private fun showUserImage(url: String) {
        // Paths under "imagenes" live in Firebase Storage; anything else is treated as a plain URI
        when (val data: Any = if (url.startsWith("imagenes"))
            FirebaseStorage.getInstance().reference.child(url) else
                Uri.parse(url)) {
            is StorageReference -> {
                // The metadata fetch is asynchronous. Its creation time becomes the Glide cache
                // signature, so a file replaced under the same path gets a new cache key
                // (creationTimeMillis 42 gives key "42").
                data.metadata.addOnCompleteListener { task ->
                    val isSuccessful = task.isSuccessful
                    if (isSuccessful)
                        showImage(data, task.result.creationTimeMillis.toString())
                    else if (!isSuccessful)
                        // If the metadata fetch fails, the image still loads, but with no
                        // signature, so Glide may serve a cached copy stored under that path.
                        showImage(data)

                }
            }

            is Uri -> showImage(data)
        }
    }

    private fun showImage(file: Any, signature: String = "") {
        var requestBuilder = GlideApp
                .with(image.context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        // An empty signature keeps Glide's default cache key; plain Uri loads and failed metadata
        // fetches take this path.
        if (signature.isNotEmpty())
            requestBuilder = requestBuilder.signature(ObjectKey(signature))

        requestBuilder.into(image)

    }

    fun clearData() {
        name.text = ""
        mail.text = ""
        image.setImageResource(R.drawable.logo)
    }
}
