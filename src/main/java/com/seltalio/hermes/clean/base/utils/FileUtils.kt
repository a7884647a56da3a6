/*
 * Converts content between streams, files and Base64 text on Android. One method reads a content
 * URI fully into a single unwrapped Base64 string. The other copies an input stream into a file,
 * overwriting any earlier contents. Both catch every exception, print it, and return an empty
 * string or null instead of throwing. Both also close the streams they use.
 */
package com.seltalio.hermes.clean.base.utils

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Base64OutputStream

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtils {

    /**
     * Returns an empty string when the resolver gives no stream or when reading fails.
     */
    fun fromFiletoBase64(context: Context, uri: Uri): String {
        var base64String = ""
        var inputStream: InputStream? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        var outputStream: Base64OutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            inputStream?.let {
                byteArrayOutputStream = ByteArrayOutputStream()
                outputStream = Base64OutputStream(byteArrayOutputStream, Base64.NO_WRAP)
                it.copyTo(outputStream!!)
                // The encoder only writes its final block and padding when closed
                outputStream?.close()
                base64String = byteArrayOutputStream.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            byteArrayOutputStream?.close()
            outputStream?.close()
        }
        return base64String
    }

/**
 * Writes into dir, or into the app's external files directory when dir is null, and a null stream
 * yields an empty file. It also closes inputStream, so callers must not reuse that stream.
 */
fun createFileFromInputStream(context: Context, fileName: String, inputStream: InputStream?, dir: File? = null): File? {
    var outputStream: FileOutputStream? = null

    return try {
        val file = File(dir ?: context.getExternalFilesDir(""), fileName)
        val buffer = ByteArray(4 * 1024)
        var read: Int
        outputStream = FileOutputStream(file, false)
        while ((inputStream?.read(buffer) ?: -1).also { read = it } != -1) {
            outputStream.write(buffer, 0, read)
        }
        outputStream.flush()
        return file
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    } finally {
        outputStream?.close()
        inputStream?.close()
    }
}
}
