/*
 * Base screen for file capture: it inflates the layout a subclass names, then sets up view
 * components before listeners so the listeners can find the views. Capture options come lazily
 * from the hosting activity's intent: multi-selection, the item limit and the tint colour. With
 * multi-selection a carousel is built, and this fragment receives its click and long-click
 * callbacks. A long click on a real file asks for confirmation, then removes the file from the
 * activity's list, from the carousel and from storage. The loading view and the file list belong
 * to the host, which is cast to FileCaptureActivity.
 */
package com.melbebex.narciso.capturer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.melbebex.afrodita.FullscreenWizard
import com.melbebex.morpho.OnItemClickListener
import com.melbebex.morpho.OnItemLongClickListener
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.R
import com.melbebex.narciso.capturer.activities.FileCaptureActivity
import com.melbebex.narciso.capturer.views.CarouselView
import java.io.File

abstract class BaseFragment : Fragment(), OnItemLongClickListener, OnItemClickListener {

    @get:LayoutRes
    abstract val mainView: Int

    /**
     * Title and message of the delete-confirmation dialog shown by onItemLongClick.
     */
    @get:StringRes
    abstract val deleteTitle: Int
    @get:StringRes
    abstract val deleteMessage: Int

    /**
     * Null when the layout lacks the id; subclasses use safe calls on it.
     */
    protected var cameraFlash: ImageView? = null
    protected var changeCamera: ImageView? = null
    /**
     * Stays null unless multiSelection is true, so every carousel call uses a safe call.
     */
    internal var carouselView: CarouselView? = null

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    val fullscreenWizard: FullscreenWizard by lazy {
        FullscreenWizard(requireContext())
    }

    val multiSelection: Boolean by lazy {
        activity?.intent?.getBooleanExtra("multiSelection", false) ?: false
    }

    val maxItems: Int by lazy {
        // Upper bound on captured files, default 10; subclasses compare the activity's list size
        // against it.
        activity?.intent?.getIntExtra("items", 10) ?: 10
    }

    val color: Int by lazy {
        // A colour resource id, not an ARGB value; getDrawable resolves it through
        // ContextCompat.getColor.
        activity?.intent?.getIntExtra("color", android.R.color.white) ?: android.R.color.white
    }
    /**
     * The cast runs on the first show or hide and throws if the host is not FileCaptureActivity.
     */
    private val loadingView: View? by lazy {
        (activity as FileCaptureActivity).loadingView
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(mainView, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeViewComponents(view)
        initializeViewListeners()
    }

    abstract fun initializeViewListeners()
    /**
     * Overrides must call super first so cameraFlash, changeCamera and carouselView exist before
     * initializeViewListeners runs.
     */
    open fun initializeViewComponents(view: View) {
        this.cameraFlash = view.findViewById(R.id.camera_flash)
        this.changeCamera = view.findViewById(R.id.change_camera)

        cameraFlash?.setImageDrawable(getDrawable(requireContext(), R.drawable.ic_flash, color))
        changeCamera?.setImageDrawable(getDrawable(requireContext(), R.drawable.ic_change_camera, color))

        initializeCarouselIfMultiSelection(view)
    }

    protected fun showLoadingView(){
        loadingView?.visibility = View.VISIBLE
    }

    protected fun hideLoadingView(){
        loadingView?.visibility = View.GONE
    }

    private fun initializeCarouselIfMultiSelection(view: View) {
        if(multiSelection){
            carouselView = CarouselView(requireContext(), view, maxItems).apply {
                addOnItemLongClickListener(this@BaseFragment)
                addOnItemClickListener(this@BaseFragment)
            }
        }
    }

    /**
     * FileItem.EMPTY is excluded, so long-pressing a placeholder opens no dialog.
     */
    override fun onItemLongClick(item: Any){
        if(item is FileItem && item != FileItem.EMPTY) {
            AlertDialog.Builder(requireContext())
                .setTitle(deleteTitle)
                .setMessage(deleteMessage)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    try {
                        (activity as FileCaptureActivity).fileItems.remove(item)
                        // The list entry is removed first, then the carousel slot is reset, then
                        // the file on disk is deleted.
                        carouselView?.resetFile(item)
                        deleteFileFromStorage(item.path)
                    } catch (ex: Exception) {
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * The delete result is not checked; a missing file is skipped by the exists test.
     */
    private fun deleteFileFromStorage(path: String){
        try {
            val file = File(path)
            if(file.exists()){
                file.delete()
            }
        } catch (ex: Exception){
            ex.printStackTrace()
        }
    }
}
