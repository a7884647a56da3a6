/*
 * Lets the user attach a file to a form input. Tapping the icon first checks a storage permission,
 * then opens a file picker. The chosen file is stored in the input's answer, and its name is shown
 * as the subtitle. Permission refusal and picker errors are reported through info dialogs rather
 * than on the row.
 */
package com.seltalio.icairos.forms.components

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.work.R
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.icairos.base.components.ItemsAdapter
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.paynal.InfoMessageView
import com.melbebex.paynal.InfoMessageViewImp

class FileInputViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val messageView: InfoMessageView = InfoMessageViewImp(itemView.context)

    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(com.seltalio.icairos.R.id.subtitle)
    private val icon: ImageView = itemView.findViewById(R.id.icon)

    /**
     * Binding only sets the title, and the subtitle changes only after a file is picked.
     */
    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        title.text = value.name
    }

    /**
     * Only the icon starts the flow, and the adapter's listener argument is ignored.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {
        icon.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClick(item)
            }
        })
    }

    /**
     * When the permission is granted, the flow continues to file selection. When it is missing,
     * only a dialog is shown and the answer is left untouched.
     */
    fun onItemClick(item: HermesFormInput) {
        PermissionsWizard(itemView.context)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object: PermissionsWizard.OnPermissionResult {
                    override fun onPermissionsGranted() {
                        selectImage(item)
                    }

                    override fun onPermissionsMissing(permissions: List<Permission>) {
                        messageView.showInfoDialog(com.seltalio.icairos.R.string.permission_refused,
                                com.seltalio.icairos.R.string.permission_refused_message)
                    }

                })
                .check()
    }

    private fun selectImage(item: HermesFormInput) {
        FileSourceWizard(itemView.context).withListener(object: FileSourceWizard.OnFileSelected {
            override fun onErrorSelectingFile(error: String) {
                messageView.showInfoDialog(com.seltalio.icairos.R.string.error,
                        com.seltalio.icairos.R.string.unable_to_load_file)
            }

            override fun onFileSelected(files: List<FileItem>) {
                // An empty selection is ignored, and when several files come back only the first
                // is used.
                if (files.isNotEmpty()) {
                    val file = files.first()
                    // The answer is "uri|mimeType", the form the SDK copies and uploads.
                    val base64 = file.toBase64(itemView.context)
                    // The encoding serves only as a check that the file's content could be read.
                    // If it comes back empty, the answer keeps its earlier value and the subtitle
                    // shows an error instead of the file name.
                    if (base64.length > 0) {
                        item.answer = "${file.uri}|${file.mimeType}"
                        subtitle.text = file.name
                    } else {
                        subtitle.setText(com.seltalio.icairos.R.string.error_loading_file)
                    }
                }
            }
        }).selectFile()
    }
}
