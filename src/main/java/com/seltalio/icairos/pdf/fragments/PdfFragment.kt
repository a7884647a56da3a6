/*
 * Shows a PDF named by the fragment's arguments, downloading it first when it can't be opened
 * locally. checkArguments passes the "pdfUrl" and "filename" arguments to openPdf, which tries to
 * render the file and, if rendering throws, runs the download path: loading view, then the
 * write-storage permission check, then the download. When the download-complete broadcast arrives,
 * fileReceiver hides the loading view and renders the file again. pdfView is lateinit, so
 * checkArguments and the receiver assume initializeViewComponents has already run.
 */
package com.seltalio.icairos.pdf.fragments

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.pdf.components.PdfView
import com.melbebex.narciso.FileDownloadWizard
import com.melbebex.paynal.InfoMessageView

class PdfFragment: DetailFragment() {

    private lateinit var pdfView : PdfView

    private val fileReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or any other action fails this check, so the receiver does nothing for
            // them.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action) {
                try {
                    hideLoadingView()
                    // The name is read again from the arguments, not from downloadFile's
                    // parameter, and a missing value becomes an empty string.
                    pdfView.showFile(arguments?.getString("filename") ?: "")
                } catch (exception: Exception){
                    exception.printStackTrace()
                    // If the downloaded file still can't be shown, the fragment closes instead of
                    // staying on the loading view.
                    navigator.closeCurrentFragment()
                }
            }
        }
    }

    override fun getActionBarTitle(): Int? {
        // getInt gives 0 when "title" is absent, and takeIf turns 0 into null, so no title is set.
        return arguments?.getInt("title")?.takeIf { it != 0 }
    }

    override fun getMainView(): Int {
        return R.layout.fragment_pdf
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        this.pdfView = PdfView(view)
    }

    override fun checkArguments() {
        // With no arguments nothing is opened, and missing keys fall back to empty strings.
        arguments?.let { args ->
            val pdfUrl = args.getString("pdfUrl") ?: ""
            val filename = args.getString("filename") ?: ""
            openPdf(pdfUrl, filename)
        }
    }

    private fun openPdf(pdfUrl: String, filename: String) {
        try {
            // An exception from showFile, such as when the file isn't there yet, is the signal to
            // download it.
            pdfView.showFile(filename)
        } catch (exception: Exception){
            loadPdf(pdfUrl, filename)
        }
    }

    private fun loadPdf(pdfUrl: String, filename: String) {
        // The loading view goes up before the permission check and comes down on a refusal or
        // through the download callbacks.
        showLoadingView()
        permissionsWizard.withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionsWizard.OnPermissionResult{

                    override fun onPermissionsGranted() {
                        super.onPermissionsGranted()
                        downloadFile(pdfUrl, filename)
                    }

                    override fun onPermissionsMissing(permissions: List<Permission>) {
                        super.onPermissionsMissing(permissions)
                        hideLoadingView()
                        messageView?.showInfoDialog(R.string.permission_refused, R.string.write_permission_denied)
                    }
                }).check()
    }

    private fun downloadFile(pdfUrl: String, filename: String) {
        fileDownloadWizard
                .withListener(object : FileDownloadWizard.OnFileDownloads{
                    override fun onErrorDownloading(error: String) {
                        hideLoadingView()
                        messageView?.showFadeMessage(R.string.unable_to_load_file)
                    }

                    // The receiver hides the loading view too and is the one that renders the
                    // file.
                    override fun onFinishDownloading() {
                        hideLoadingView()
                    }

                    override fun onStartDownloading() {
                        showLoadingView()
                    }

                })
                .withDownloadReceiver(fileReceiver)
                .download(Uri.parse(pdfUrl), filename)
    }

    override fun releaseComponents() {
        pdfView.closeRenderer()
        permissionsWizard.release()
        fileDownloadWizard.release()
        // The parent's release runs only after the renderer and both wizards have been released.
        super.releaseComponents()
    }
}
