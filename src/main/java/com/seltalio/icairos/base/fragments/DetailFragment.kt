/*
 * Base for screens that show one item. checkArguments reads the item id from the fragment
 * arguments and triggers loadData, which subclasses fill in. Helpers then fill the views: they
 * show or hide text fields with their containers, load images with Glide from a storage path, URI
 * string, file or Uri, and toggle the host activity's loading view.
 */
package com.seltalio.icairos.base.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.main.activities.MainActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import com.melbebex.arconte.ActionBarView

import java.io.File

abstract class DetailFragment: BaseFragment() {

    companion object {
        const val ITEM_ID = "item_Id"
        const val DEFAULT_ID = -1L
    }

    protected var itemId: Long = DEFAULT_ID

    override fun getActionBarTitle(): Int? = null

    override fun getCompositeActionBar(): Int = R.id.right_action_bar

    override fun getSingleActionBar(): Int = R.id.action_bar

    override fun getActionBarLeftIcon(): Int? =
        if (actionBar?.id == getCompositeActionBar()) null else R.drawable.ic_left

    override fun getActionBarColor(): Int? = R.color.colorPrimary

    override fun getActionBarMenu(): Int? = null

    /**
     * This hard cast throws if the host is not a BaseActivity, unlike the safe casts in the
     * loading view helpers.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> = listOf(activity as BaseActivity)

    override fun getUseInfo(): HermesUseInfo? = null

    override fun checkArguments() {
        // Without an arguments bundle nothing loads and itemId keeps DEFAULT_ID. With a bundle,
        // loadData runs even when the id is missing.
        arguments?.let { bundle ->
            itemId = bundle.getLong(ITEM_ID, DEFAULT_ID)
            loadData()
        }
    }

    override fun loadData(shouldRefresh: Boolean) { }

    fun showField(value: String?, field: Int, fieldContainer: Int? = null) {
        // A null or empty value hides the container but leaves the old text in the field.
        if (value.isNullOrEmpty()) {
            fieldContainer?.let { container -> view?.findViewById<View>(container)?.visibility = View.GONE }
        } else {
            (view?.findViewById<View>(field) as? TextView)?.text = value
            fieldContainer?.let { container -> view?.findViewById<View>(container)?.visibility = View.VISIBLE }
        }
    }

    /**
     * Uses the application context, so the request is not tied to this fragment's lifecycle.
     * placeHolder appears only when loading fails.
     */
    fun showImage(picture: String?, placeHolder: Int = R.drawable.logo, imageView: ImageView) {
        if (picture.isNullOrEmpty()) return

        // Paths starting with "imagenes" are Firebase Storage references, anything else is a URI
        GlideApp.with(requireContext().applicationContext)
            .load(
                if (picture.startsWith("imagenes")) {
                    FirebaseStorage.getInstance().reference.child(picture)
                } else {
                    Uri.parse(picture)
                }
            )
            .error(placeHolder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    fun showImage(picture: File?, placeHolder: Int = R.drawable.logo, imageView: ImageView) {
        picture?.let {
            GlideApp.with(requireContext().applicationContext)
                .load(picture)
                .error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    fun showImage(uri: Uri?, imageView: ImageView) {
        // A null Uri makes this test null, not false, so both null and Uri.EMPTY skip loading.
        if (uri?.equals(Uri.EMPTY) == false) {
            GlideApp.with(this)
                .load(uri)
                .error(R.drawable.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    fun showLoadingView() {
        (activity as? BaseActivity)?.loadingView?.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        (activity as? BaseActivity)?.loadingView?.visibility = View.GONE
    }
}
