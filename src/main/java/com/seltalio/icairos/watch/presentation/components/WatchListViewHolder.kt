/*
 * Fills a list row for a watch: the model and purchase year as text, the case and papers icons, a
 * health icon, the first photo through Glide, and a brand logo from the app's assets. Null or
 * empty text values hide their views, and the docs icon is always hidden. The health icon spins
 * while the watch is monitored. A missing or unreadable logo asset falls back to showing the brand
 * name as the title. A tap passes the bound watch to the listener.
 */
package com.seltalio.icairos.watch.presentation.components

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.changeViewVisibility
import com.seltalio.icairos.watch.domain.model.Watch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import java.io.InputStream

class WatchListViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Watch>(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val logo: ImageView = itemView.findViewById(R.id.logo)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val purchaseDate: TextView = itemView.findViewById(R.id.date)
    private val purchasePrice: TextView = itemView.findViewById(R.id.price)
    private val health: ImageView = itemView.findViewById(R.id.health)
    private val watchCase: ImageView = itemView.findViewById(R.id.case_watch)
    private val watchPapers: ImageView = itemView.findViewById(R.id.papers)
    private val docs: ImageView = itemView.findViewById(R.id.docs)

    override fun bind(value: Watch, position: Int, itemCount: Int) {
        showValueIfNotEmptyOrHide(value.model, description)

        value.purchaseDate?.let {
            // Keeps only the text after the last slash, so "12/05/2019" gives "2019". With no
            // slash, lastIndexOf returns -1, the index becomes 0 and the whole string is kept.
            val index = it.lastIndexOf("/") + 1
            val year = it.substring(index)

            showValueIfNotEmptyOrHide(year, purchaseDate)
        }

        changeViewVisibility(arrayOf(purchasePrice)) { false }

        value.hasCase?.let {
            when (it) {
                true -> watchCase.visibility = View.VISIBLE
                else -> watchCase.visibility = View.GONE
            }
        }

        value.papers?.let {
            when (it) {
                true -> watchPapers.visibility = View.VISIBLE
                else -> watchPapers.visibility = View.GONE
            }
        }

        docs.visibility = View.GONE

        // Desired watches never show a health state. For the others, the icon is drawn only when
        // health is non-null, and it uses the value returned by updateHealth() rather than the
        // stored field.
        if (value.isDesired) {
            health.visibility = View.GONE
        } else {
            value.health?.let {
                showHealthIcon(value.updateHealth(), value.isMonitoring)
            }
        }

        // A null or empty list shows the sample photo.
        value.photos?.firstOrNull()?.let { showImage(it.url) }
            ?: run { GlideApp.with(itemView).clear(image); image.setImageResource(R.drawable.sample_photo) }

        value.brand?.let { showLogo(it) }
    }

    /**
     * Used for the model, the year and the brand fallback: a null or empty value hides the view,
     * and anything else sets the text and shows the view.
     */
    private fun showValueIfNotEmptyOrHide(value: String?, view: TextView) {
        when {
            value.isNullOrEmpty() -> view.visibility = View.GONE
            else -> {
                view.text = value
                view.visibility = View.VISIBLE
            }
        }
    }

    // 1 = good, 2 = bad, anything else = unknown
    private fun showHealthIcon(health: Int, isMonitoring: Boolean) {
        when (health) {
            2 -> R.drawable.ic_health_bad
            1 -> R.drawable.ic_health_good
            else -> R.drawable.ic_health_unkown
        }.also { this.health.setImageResource(it) }

        when {
            // While monitoring, the icon turns a full 360 degrees around its own center every 1200
            // ms at a constant speed, repeating until cleared. Otherwise the animation is cleared,
            // so a recycled row does not keep spinning from an earlier watch.
            isMonitoring ->
                this.health.let {
                    val anim = RotateAnimation(
                            0.0f,
                            360.0f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f
                    )

                    anim.interpolator = LinearInterpolator()
                    anim.duration = 1200
                    anim.repeatCount = Animation.INFINITE

                    it.startAnimation(anim)
                }
            else -> this.health.clearAnimation()
        }
    }

    /**
     * Loads the photo the same way as the grid cell: a null URL starts no load, and a failed load
     * shows the sample photo.
     */
    private fun showImage(url: String?) {
        url?.let {
            // Paths inside the storage images folder are loaded from Firebase, anything else as a URI
            val reference = when {
                url.startsWith("imagenes") ->
                    FirebaseStorage.getInstance().reference.child(it)
                else -> Uri.parse(it)
            }

            GlideApp.with(itemView)
                    .load(reference)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .error(R.drawable.sample_photo)
                    .into(image)
        }
    }

    /**
     * Opens logos/<brand>.png from the assets and, on success, shows that bitmap in place of the
     * title. Any exception, such as a missing file, hides the logo and shows the brand text
     * instead. The finally block closes the stream whether or not opening or decoding worked.
     */
    private fun showLogo(brand: String) {
        var inputStream: InputStream? = null
        try {
            inputStream = itemView.context.assets.open("logos/${brand}.png")
            val bitmap = BitmapFactory.decodeStream(inputStream)
            logo.setImageBitmap(bitmap)
            logo.visibility = View.VISIBLE
            title.visibility = View.GONE
        } catch (exception: Exception) {
            logo.visibility = View.GONE
            showValueIfNotEmptyOrHide(brand, title)
        } finally {
            inputStream?.close()
        }
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?,
                                        item: Watch) {
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
