/*
 * Shows a form input that collects up to four images and writes the picked images into the input's
 * answer. bind sets the title, error and required marker and stores the input in the title's tag.
 * A click on any image slot first checks storage and camera permissions, then opens a file source
 * picker, appends the chosen file to the answer and loads it into the slot that was tapped. The
 * adapter's click listener is not used.
 */
package com.seltalio.icairos.forms.components

import android.Manifest
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbebex.afrodita.GlideApp
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.paynal.InfoMessageView
import com.melbebex.paynal.InfoMessageViewImp

class ImageInputViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val messageView: InfoMessageView = InfoMessageViewImp(itemView.context)

    private val text: TextView = itemView.findViewById(R.id.title)
    private val isRequired: TextView = itemView.findViewById(R.id.required)

    /**
     * Fixed image slots; each one gets its own click handler in setOnItemClickListener.
     */
    private val images = listOf<ImageView>(
        itemView.findViewById(R.id.first_image),
        itemView.findViewById(R.id.second_image),
        itemView.findViewById(R.id.third_image),
        itemView.findViewById(R.id.fourth_image)
    )

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        val values = value.values
        // The first entry of values is the title; with null or empty values the generic images
        // string is shown instead.
        val textValue = if(values == null || values.isEmpty()) {
            itemView.context.getString(R.string.images)
        } else value.values?.get(0)


        text.text = textValue
        // An empty error string clears the error indicator on the title.
        text.error = if(value.error.isEmpty()) null else value.error
        isRequired.visibility = if(value.required == true) View.VISIBLE else View.GONE
        // The bound input is kept on the title's tag.
        text.tag = value
    }

    /**
     * The adapter's listener is ignored; each slot starts the permission and selection flow for
     * its own ImageView.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {
        images.forEach { imageView ->
            imageView.setOnClickListener {
                onItemClick(item, imageView)
            }
        }
    }

    fun onItemClick(item: HermesFormInput, imageView: ImageView) {
        PermissionsWizard(itemView.context)
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .withListener(object : PermissionsWizard.OnPermissionResult {
                // The image picker opens only once both permissions are granted; otherwise an info
                // dialog is shown and nothing is selected.
                override fun onPermissionsGranted() {
                    selectImage(item, imageView)
                }

                override fun onPermissionsMissing(permissions: List<Permission>) {
                    messageView.showInfoDialog(R.string.permission_refused, R.string.permission_refused_message)
                }
            }).check()
    }

    private fun selectImage(item: HermesFormInput, imageView: ImageView) {
        FileSourceWizard(itemView.context)
            .withListener(object : FileSourceWizard.OnFileSelected {
                override fun onFileSelected(files: List<FileItem>) {
                    if(files.isNotEmpty()) {
                        // Only the first selected file is used.
                        val file = files[0]
                        // Images are stored in the answer as comma-separated "uri|mimeType" items,
                        // the form the SDK copies and uploads
                        item.answer = if(item.answer.isNullOrEmpty()) "" else item.answer + ","
                        item.answer = item.answer + "${file.uri}|${file.mimeType}"
                        showImage(file.uri, imageView)
                    }
                }

                override fun onErrorSelectingFile(error: String) {
                    messageView.showInfoDialog(R.string.error, R.string.unable_to_load_image)
                }
            }).selectImage()
    }

    /**
     * Glide loads the uri center-cropped into the tapped slot, caches all versions on disk, and
     * shows the add-image drawable if loading fails.
     */
    private fun showImage(uri: Uri, imageView: ImageView) {
        GlideApp.with(itemView)
            .load(uri)
            .centerCrop()
            .error(R.drawable.add_image_normal)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
}
