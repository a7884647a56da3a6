/*
 * Lists the files from hermesFiles in a ListFragment and opens or downloads one when it is tapped.
 * The list is reloaded on every onResume through loadItems, which passes shouldRefresh on to
 * getFiles. Tapping a file with a non-empty URL either opens the PDF screen or, after a storage
 * write permission check, starts a download whose progress is shown as fade messages. The
 * permission and download wizards are released before the base class releases its own components.
 */
package com.seltalio.icairos.repository.fragments

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.net.Uri
import android.view.View

import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.files.domain.model.HermesFile
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.PdfFragmentFactory
import com.seltalio.icairos.repository.components.RepositoryViewHolder
import com.melbebex.narciso.FileDownloadWizard

class RepositoryFragment : ListFragment<HermesFile>(), ItemsAdapter.OnItemClickListener {

    override fun getUseInfo(): HermesUseInfo {
        return HermesUseInfo(
            "Repositorio de ficheros",
            "Listado"
        )
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun getActionBarTitle(): Int? {
        return R.string.menu_files_repository
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener {
        return this
    }

    override fun getErrorMessage(): Int? {
        return R.drawable.no_info
    }

    override fun getViewHolderProvider(): ViewHolderProvider<HermesFile> {
        return ViewHolderProvider(RepositoryViewHolder::class.java, R.layout.list_item_06)
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesFile>) {
        hermesFiles.getFiles(shouldRefresh) { response ->
            if (response is Response.Success) {
                onItemsLoad.onSuccess(response.data)
            } else if (response is Response.Error) {
                onItemsLoad.onError(response.error)
            }
        }
    }

    override fun onItemClick(view: View, item: Any) {
        if (item is HermesFile) {
            // A null or empty URL makes the tap do nothing.
            item.url?.takeIf { it.isNotEmpty() }?.let { url ->
                // A PDF opens in the PDF screen, which downloads it to the same name and shows it.
                if (item.name.orEmpty().endsWith(".pdf", ignoreCase = true)) {
                    navigator.openFragment(PdfFragmentFactory(url, item.name.orEmpty()))
                    // Because let is inline, this return leaves onItemClick itself, so no
                    // permission check or download follows.
                    return
                }
                // Permission is checked on each non-PDF tap; the download starts only when it is
                // granted, otherwise a dialog explains the refusal.
                permissionsWizard
                    .withPermissions(WRITE_EXTERNAL_STORAGE)
                    .withListener(object : PermissionsWizard.OnPermissionResult {
                        override fun onPermissionsGranted() {
                            // A file with no name is downloaded under an empty name.
                            downloadFile(url, item.name ?: "")
                        }

                        override fun onPermissionsMissing(permissions: List<Permission>) {
                            messageView?.showInfoDialog(
                                R.string.permission_refused,
                                R.string.permission_download_file_refused
                            )
                        }

                    })
                    .check()
            }
        }
    }

    private fun downloadFile(url: String, name: String) {
        fileDownloadWizard
            .withListener(object : FileDownloadWizard.OnFileDownloads {
                override fun onStartDownloading() {
                    messageView?.showFadeMessage(R.string.download_started)
                }

                override fun onFinishDownloading() {
                    messageView?.showFadeMessage(R.string.download_completed)
                }

                // The error text is not shown; every failure gets the same fixed message.
                override fun onErrorDownloading(error: String) {
                    messageView?.showFadeMessage(R.string.error_downloading_file)
                }

            })
            .download(Uri.parse(url), name)
    }

    override fun releaseComponents() {
        permissionsWizard.release()
        fileDownloadWizard.release()

        super.releaseComponents()
    }

}
