/*
 * Runs an eight-slot photo picker for a watch form. Each slot index pairs an image view, a delete
 * badge and a FileItem entry, and FileItem.EMPTY marks a free slot. Tapping a slot passes through
 * the size restriction and a permission check, then a source dialog. Camera results fill the first
 * free slots at once, while gallery picks go to a cropper started from the parent fragment, and
 * its URIs come back through updatePhotos. Added and removed slots are mirrored in the photos list
 * with CREATE or DELETE sync actions, which getWatchPhotos returns. release frees both wizards.
 */
package com.seltalio.icairos.watch.presentation.views

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.icairos.R
import com.seltalio.icairos.base.navigator.OpenCropperActivityFactory
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import com.melbebex.jano.RoundedImageView
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.paynal.InfoMessageViewImp

class PhotoView(private val context: Context,
                private val parent: Fragment,
                private val view: View
) {

    companion object {
        /**
         * Request code for the cropper activity started from the parent fragment, so that fragment
         * can tell this result apart from others.
         */
        val CROP_IMAGES = 1232
    }

    /**
     * When true, at most one photo is allowed: taps are refused once any slot is filled, and
     * pickers accept a single file.
     */
    private var isSizeRestricted: Boolean = false
    /**
     * Index of the item chosen in the source dialog: 0 is the camera and 1 is the gallery. It is a
     * field, so the last choice carries over to later dialogs.
     */
    private var source = 0
    /**
     * Slot-aligned entries first, followed by entries moved out of their slots by placePhoto so
     * their DELETE flags are still reported.
     */
    private var photos: MutableList<Photo> = arrayListOf()
    /**
     * Occupancy per slot, indexed the same way as photoViews and deleteBadgeViews.
     */
    internal var fileItems: MutableList<FileItem> = mutableListOf(
        FileItem.EMPTY, FileItem.EMPTY, FileItem.EMPTY, FileItem.EMPTY,
        FileItem.EMPTY, FileItem.EMPTY, FileItem.EMPTY, FileItem.EMPTY)
    internal var photoViews: List<RoundedImageView> = listOf(
        view.findViewById(R.id.image01),
        view.findViewById(R.id.image02),
        view.findViewById(R.id.image03),
        view.findViewById(R.id.image04),
        view.findViewById(R.id.image05),
        view.findViewById(R.id.image06),
        view.findViewById(R.id.image07),
        view.findViewById(R.id.image08)
    )
    internal var deleteBadgeViews: List<ImageView> = listOf(
        view.findViewById(R.id.delete01),
        view.findViewById(R.id.delete02),
        view.findViewById(R.id.delete03),
        view.findViewById(R.id.delete04),
        view.findViewById(R.id.delete05),
        view.findViewById(R.id.delete06),
        view.findViewById(R.id.delete07),
        view.findViewById(R.id.delete08)
    )
    private val messageView: InfoMessageViewImp = InfoMessageViewImp(context)

    private var permissionsWizard: PermissionsWizard? = PermissionsWizard(context)
    private var fileSourceWizard: FileSourceWizard? = FileSourceWizard(context)

    init {
        initializeViewListeners()
    }

    private fun initializeViewListeners() {
        photoViews.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                checkIfSizeIsRestricted(index)
            }
        }
        deleteBadgeViews.forEachIndexed { index, badge ->
            badge.setOnClickListener {
                // The slot is freed before deletePhoto runs, so its index is the lowest empty one
                // the next added file can take.
                fileItems[index] = FileItem.EMPTY
                photoViews[index].setImageResource(R.drawable.ic_empty_photo)
                deleteBadgeViews[index].visibility = View.GONE
                deletePhoto(index)
            }
        }
    }

    fun release() {
        permissionsWizard?.release()
        fileSourceWizard?.release()
    }

    /**
     * A slot with no entry at this position throws IndexOutOfBounds, which is caught and logged,
     * so nothing is flagged.
     */
    internal fun deletePhoto(position: Int) {
        try {
            photos[position].syncAction = SyncAction.DELETE
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    internal fun checkIfSizeIsRestricted(index: Int) {
        if (isSizeRestricted) {
            // For example, if the size is restricted and slot 3 is filled, a tap on slot 0 shows
            // the lite-version message and no picker opens.
            if (fileItems.filter { it != FileItem.EMPTY }.isNotEmpty()) {
                messageView.showFadeMessage(R.string.photo_lite_version)
                return
            }
        }

        selectImageIfPermissionsGranted(index)
    }

    private fun selectImageIfPermissionsGranted(index: Int) {
        // Both permissions must be granted. If either is missing, only the refusal message is
        // shown.
        permissionsWizard?.withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            ?.withListener(object : PermissionsWizard.OnPermissionResult {
                override fun onPermissionsGranted() {
                    selectImage()
                }

                override fun onPermissionsMissing(permissions: List<Permission>) {
                    messageView.showFadeMessage(R.string.permission_refused_message)
                }
            })?.check()
    }

    private fun selectImage() {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.choose_source))
            .setSingleChoiceItems(R.array.media_source, 0) { _, which -> source = which }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                when (source) {
                    0 -> takePhoto()
                    1 -> selectFromGallery()
                }
            }
            .show()
    }

    private fun takePhoto() {
        fileSourceWizard?.withListener(object : FileSourceWizard.OnFileSelected {
            override fun onErrorSelectingFile(error: String) {
                Log.d("NARCISO", error)
            }

            override fun onFileSelected(files: List<FileItem>) {
                // Each file takes the lowest empty slot, and the break stops after one. If slots 0
                // and 2 are filled, two files land in slots 1 and 3. Files beyond the free slots
                // are not shown.
                for (file in files) {
                    for ((index, photoItem) in fileItems.withIndex()) {
                        if (photoItem == FileItem.EMPTY) {
                            showImage(file.uri, photoViews[index])
                            fileItems[index] = file
                            deleteBadgeViews[index].visibility = View.VISIBLE
                            placePhoto(index, Photo(file.uri.toString()).apply { syncAction = SyncAction.CREATE })
                            break
                        }
                    }
                }
            }
        })
            ?.withMultiSelection(if (isSizeRestricted) 1 else getAvailableSpaces())
            ?.withGrillDrawable(R.drawable.photo_grill)
            ?.captureImage()
    }

    private fun selectFromGallery() {
        fileSourceWizard?.withListener(object : FileSourceWizard.OnFileSelected {
            override fun onErrorSelectingFile(error: String) {
                Log.d("NARCISO", error)
            }
            override fun onFileSelected(files: List<FileItem>) {
                // No slot is filled here. The parent receives the cropped images and must pass
                // their URIs to updatePhotos.
                parent.startActivityForResult(
                    OpenCropperActivityFactory(
                        files.map { it.uri }
                    ).getIntent(context), CROP_IMAGES)
            }
        })?.withMultiSelection(if (isSizeRestricted) 1 else getAvailableSpaces())?.selectImage()
    }

    /**
     * Fills slots the same way as the camera path, wrapping each URI in a new FileItem.
     */
    fun updatePhotos(uris: List<Uri>) {
        uris.forEach { file ->
            for ((index, photoItem) in fileItems.withIndex()) {
                if (photoItem == FileItem.EMPTY) {
                    showImage(file, photoViews[index])
                    fileItems[index] = FileItem(uri = file)
                    deleteBadgeViews[index].visibility = View.VISIBLE
                    placePhoto(index, Photo(file.toString()).apply { syncAction = SyncAction.CREATE })
                    break
                }
            }
        }
    }

    private fun getAvailableSpaces(): Int =
        fileItems.filter { it == FileItem.EMPTY }.size

    private fun placePhoto(index: Int, photo: Photo) {
        // With photos [A, B] and A flagged DELETE, placing C at index 0 gives [C, B, A].
        if (index < photos.size) {
            // The entry flagged for deletion moves to the end, so it still reaches getWatchPhotos.
            photos.add(photos[index])
            photos[index] = photo
        } else {
            photos.add(photo)
        }
    }

    private fun showImage(uri: Uri?, imageView: ImageView) {
        // A null or empty URI leaves the view showing what it had.
        if (uri != null && uri != Uri.EMPTY) {
            GlideApp.with(context.applicationContext).load(uri)
                .error(R.drawable.ic_empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    private fun showImage(url: String, imageView: ImageView) {
        // URLs starting with "imagenes" are read as paths under the Firebase Storage root.
        // Anything else is parsed as a URI.
        val source: Any = if (url.startsWith("imagenes"))
            FirebaseStorage.getInstance().reference.child(url)
        else
            Uri.parse(url)

        GlideApp.with(view.context.applicationContext).load(source)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .downsample(DownsampleStrategy.DEFAULT)
            .error(R.drawable.sample_photo)
            .into(imageView)
    }

    fun getWatchPhotos(): List<Photo> =
        photos

    /**
     * Null changes nothing. Otherwise the given list is held directly, and photo i fills slot i,
     * with its URL stored as the FileItem path.
     */
    fun setPhotos(photos: MutableList<Photo>?) {
        photos?.let {
            this.photos = it
            for ((index, photo) in it.withIndex()) {
                fileItems[index] = FileItem(path = photo.url)
                showImage(photo.url, photoViews[index])
                deleteBadgeViews[index].visibility = View.VISIBLE
            }
        }
    }

    /**
     * Affects only later taps and picker limits. Slots that are already filled stay.
     */
    fun isSizeRestricted(isRestricted : Boolean) {
        isSizeRestricted = isRestricted
    }
}
