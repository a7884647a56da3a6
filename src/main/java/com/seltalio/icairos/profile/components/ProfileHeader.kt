/*
 * Fills a profile header view with name, email and avatar, and lets the user replace the avatar by
 * tapping it. A tap first asks PermissionsWizard for storage and camera permissions; once they are
 * granted, selectImage asks FileSourceWizard for an image, shows the chosen file and reports its
 * path to the registered OnAvatarChanged listener. Each view reference is nullable, so a layout
 * lacking one of them is tolerated. release drops both wizards and the listener, after which taps
 * and selections do nothing.
 */
package com.seltalio.icairos.profile.components

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbebex.afrodita.GlideApp
import com.melbebex.afrodita.R
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard

import java.io.File

class ProfileHeader(val context: Context, private val view: View) {

    private val name: TextView? = view.findViewById(R.id.name)
    private val email: TextView? = view.findViewById(R.id.email)
    private val avatar: ImageView? = view.findViewById(R.id.avatar)

    private var fileSourceWizard: FileSourceWizard? = FileSourceWizard(context)
    internal var permissionsWizard: PermissionsWizard? = PermissionsWizard(context)

    private var onAvatarChangedListener: OnAvatarChanged? = null

    init {
        // After release, with permissionsWizard null, a tap on the avatar does nothing.
        avatar?.setOnClickListener { permissionsWizard
                ?.withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                ?.withListener(object : PermissionsWizard.OnPermissionResult {
                    override fun onPermissionsGranted() {
                        selectImage()
                    }

                    override fun onPermissionsMissing(permissions: List<Permission>) {
                        Toast.makeText(context, com.seltalio.icairos.R.string.permission_refused_message, Toast.LENGTH_LONG).show()
                    }
                })
                ?.check()
        }
    }

    fun release() {
        permissionsWizard?.release()
        permissionsWizard = null
        fileSourceWizard?.release()
        fileSourceWizard = null
        onAvatarChangedListener = null
    }

    fun showName(data: String) {
        name?.text = data
    }

    fun showEmail(data: String) {
        email?.text = data
    }

    /**
     * Null or empty paths leave the current image untouched; otherwise Glide loads the local file,
     * falls back to the logo drawable on error, and caches both original and transformed data on
     * disk.
     */
    fun showAvatar(data: String?) {
        if (!data.isNullOrEmpty()) {
            avatar?.let {
                GlideApp.with(view)
                        .load(File(data))
                        .error(com.seltalio.icairos.R.drawable.logo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(it)
            }
        }
    }

    fun setOnAvatarChangedListener(onAvatarChangedListener: OnAvatarChanged?) {
        this.onAvatarChangedListener = onAvatarChangedListener
    }

    /**
     * A new listener is registered on each call before selection starts; once fileSourceWizard has
     * been released to null, the whole chain is skipped.
     */
    internal fun selectImage() {
        fileSourceWizard
                ?.withListener(object : FileSourceWizard.OnFileSelected {
                    override fun onFileSelected(files: List<FileItem>) {
                        // Only the first file of the selection becomes the avatar, and it is shown
                        // locally before the listener is told.
                        val filePath = files[0].path
                        showAvatar(filePath)
                        onAvatarChangedListener?.onAvatarChanged(filePath)
                    }

                    override fun onErrorSelectingFile(error: String) {
                        // Selection errors are ignored
                    }
                })
                ?.selectImage()
    }

    interface OnAvatarChanged {

        fun onAvatarChanged(data: String)
    }
}
