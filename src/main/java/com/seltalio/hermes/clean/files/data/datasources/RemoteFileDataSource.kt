/*
 * Fetches the file list and downloads file content over HTTP, sending the app and user tokens from
 * ApplicationDataSource with each request. getFiles turns every failure, whether a network error
 * or an empty body, into the default load error. downloadFile writes the body to a local file
 * through FileUtils and passes the saved name and a MIME type to the callback. Lookups by id or
 * parent, and saving, keep the interface defaults.
 */
package com.seltalio.hermes.clean.files.data.datasources

import android.content.Context
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.FileUtils
import com.seltalio.hermes.clean.files.domain.model.HermesFile

class RemoteFileDataSource(
    private val context: Context,
    val applicationData: ApplicationDataSource,
    val client: HttpClient
) : FileDataSource {

    override fun getFiles(): Response<List<HermesFile>> = try {
        val response = client.fileService().getFiles(
            applicationData.appToken,
            applicationData.userToken
        )

        // A failing execute is rethrown as IllegalStateException and caught by the outer handler.
        // A null body or a null entities list becomes an empty list, which then gives the load
        // error.
        val entities = try {
            response.execute().body()?.entities
        } catch (error: Exception) {
            throw IllegalStateException(error.localizedMessage ?: "")
        } ?: emptyList()

        if (entities.isEmpty()) {
            super.getFiles()
        } else {
            Response.Success(entities)
        }
    } catch (error: Exception) {
        error.printStackTrace()
        super.getFiles()
    }

    override fun getFile(id: Long): Response<HermesFile> =
        super.getFile(id)

    override fun getFilesFrom(parentId: Long): Response<List<HermesFile>> =
        super.getFilesFrom(parentId)

    override fun saveFiles(files: List<HermesFile>): Response<List<HermesFile>> =
        super.saveFiles(files)

    override fun downloadFile(fileName: String, onResult: (Response<Pair<String, String>>) -> Unit) {
        try {
            val response = client.fileService().getFile(
                applicationData.appToken,
                applicationData.userToken,
                fileName
            ).execute()

            if (response.isSuccessful) {
                val file = FileUtils.createFileFromInputStream(
                    context,
                    getFileName(fileName),
                    response.body()?.byteStream()
                )

                if (file != null) {
                    // An absent Content-Type header reaches getMimeType as an empty string.
                    onResult.invoke(
                        Response.Success(Pair(getFileName(fileName), getMimeType(response.headers()["Content-Type"] ?: "")))
                    )
                } else {
                    onResult.invoke(Response.Error("Unable to save HermesFiles to DataSource"))
                }
            } else onResult.invoke(Response.Error("Unable to download file from DataSource"))
        } catch (error: Exception) {
            error.printStackTrace()
            onResult.invoke(Response.Error("Unable to download file from DataSource"))
        }
    }

    /**
     * Keeps the text after the last slash, so "docs/a.pdf" gives "a.pdf". A name without a slash
     * is returned whole, because lastIndexOf gives -1 and substring then starts at 0.
     */
    private fun getFileName(name: String): String {
        var newName = name
        try {
            newName = name.substring(name.lastIndexOf("/") + 1)
        } catch (error: Exception) {
            error.printStackTrace()
        }
        return newName
    }

    /**
     * Any value containing "text", such as "text/plain; charset=utf-8", is reported as
     * "text/html"; other values are returned unchanged.
     */
    private fun getMimeType(name: String): String {
        return if (name.contains("text")) "text/html" else name
    }
}
