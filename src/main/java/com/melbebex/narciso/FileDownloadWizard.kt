/*
 * Downloads a URI through the system DownloadManager into the public Downloads folder and, when
 * the completion broadcast arrives, looks up the finished download and opens it in a viewer app.
 * Builder-style with* calls set headers, a listener and an optional receiver before download is
 * called, and the listener hears of start, finish and errors. The receiver is registered in
 * download and unregistered after the completion lookup, when queuing fails, or by release, which
 * also drops the listener.
 */
package com.melbebex.narciso

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

class FileDownloadWizard(private val context: Context) {

    /**
     * Registered in download; when none is supplied, download builds one that opens the completed
     * file.
     */
    private var onDownloadCompleteReceiver: BroadcastReceiver? = null
    private var httpHeaders: Map<String, String>? = null
    private var onFileDownloadsListener: OnFileDownloads? = null

    interface OnFileDownloads {
        fun onStartDownloading() = Unit
        fun onFinishDownloading() = Unit
        fun onErrorDownloading(error: String) = Unit
    }

    fun withHttpHeaders(headers: Map<String, String>): FileDownloadWizard {
        this.httpHeaders = headers

        return this
    }

    fun withListener(listener: OnFileDownloads): FileDownloadWizard {
        this.onFileDownloadsListener = listener

        return this
    }

    /**
     * A receiver given here replaces the built-in one, so the file is opened only if this receiver
     * does so itself.
     */
    fun withDownloadReceiver(onDownloadCompleteReceiver: BroadcastReceiver): FileDownloadWizard {
        this.onDownloadCompleteReceiver = onDownloadCompleteReceiver

        return this
    }

    /**
     * name is both the notification title and the file name under Downloads.
     */
    fun download(uri: Uri, name: String = "hermesFile") {
        try {
            // Built only once, so later downloads reuse the same receiver instance.
            if (onDownloadCompleteReceiver == null) {
                onDownloadCompleteReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val action = intent.action
                        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                            // A missing id extra gives 0, which the query then looks up like any
                            // other id.
                            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                            openDownloadedAttachment(downloadId)
                        }
                    }
                }
            }

            // Registered before the request is enqueued, so it is already listening by the time
            // the download can complete.
            context.registerReceiver(onDownloadCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

            val request: DownloadManager.Request = DownloadManager.Request(uri).apply {
                setMimeType(getMimeType(uri.toString()))
                setTitle(name)
                setDescription(context.getString(R.string.download_started))
                allowScanningByMediaScanner()
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
            }

            httpHeaders?.forEach { (key, value) -> request.addRequestHeader(key, value) }

            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
                .enqueue(request)

            // This means only that the download was queued; finish and errors after that come from
            // openDownloadedAttachment.
            onFileDownloadsListener?.onStartDownloading()
        } catch (exception: Exception) {
            exception.printStackTrace()
            onFileDownloadsListener?.onErrorDownloading(exception.localizedMessage.orEmpty())
            // Releases the receiver registered above when building or queuing the request fails.
            context.unregisterReceiver(onDownloadCompleteReceiver)
        }
    }

    /**
     * The references are dropped, and the receiver is unregistered if it is still registered.
     */
    fun release() {
        onFileDownloadsListener = null
        onDownloadCompleteReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (exception: IllegalArgumentException) {
                // Already unregistered after a completed download.
            }
        }
        onDownloadCompleteReceiver = null
    }

    private fun getMimeType(url: String): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return if (extension != null) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        } else {
            "*/*"
        }
    }

    /**
     * Reads the status, local URI and media type of the download with this id. Only a successful
     * download that has a local file is opened. Other statuses give no callback, and a missing row
     * reports an error.
     */
    private fun openDownloadedAttachment(downloadId: Long) {
        var cursor: Cursor? = null
        try {
            val downloadManager: DownloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            val query: DownloadManager.Query = DownloadManager.Query().setFilterById(downloadId)
            cursor = downloadManager.query(query)

            if (cursor.moveToFirst()) {
                val status: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val downloadFileLocalUri: String? = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                val downloadMimeType: String = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))

                if (status == DownloadManager.STATUS_SUCCESSFUL && downloadFileLocalUri != null) {
                    openDownloadedAttachment(Uri.parse(downloadFileLocalUri), downloadMimeType)

                }
            } else onFileDownloadsListener?.onErrorDownloading("Unable to find file")
        } catch (exception: Exception) {
            exception.printStackTrace()
            onFileDownloadsListener?.onErrorDownloading(exception.localizedMessage.orEmpty())
        } finally {
            cursor?.close()
            // Runs whatever the lookup's outcome, so each registration handles one completion.
            context.unregisterReceiver(onDownloadCompleteReceiver)
        }
    }

    private fun openDownloadedAttachment(attachmentUri: Uri?, attachmentMimeType: String) {
        if (attachmentUri != null) {
            // Get Content Uri.
            val contentUri: Uri = if (ContentResolver.SCHEME_FILE.equals(attachmentUri.scheme)) {
                // FileUri - Convert it to contentUri.
                val file = File(attachmentUri.path.orEmpty())
                // This authority must match a FileProvider declared for this package, or
                // getUriForFile throws.
                val contentProvider = "${context.packageName}.melbebex.narciso.fileProvider"
                FileProvider.getUriForFile(context, contentProvider, file)
            } else attachmentUri

            val openAttachmentIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(contentUri, attachmentMimeType)
                // Grants the viewer app read access to the content URI it receives.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            try {
                context.startActivity(openAttachmentIntent)
                // Finish is reported once a viewer starts; if no app handles the type, the error
                // callback runs instead.
                onFileDownloadsListener?.onFinishDownloading()
            } catch (exception: ActivityNotFoundException) {
                onFileDownloadsListener?.onErrorDownloading(exception.localizedMessage.orEmpty())
            }
        }
    }
}
