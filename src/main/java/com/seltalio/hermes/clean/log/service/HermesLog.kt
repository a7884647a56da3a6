/*
 * Appends text to a file in the app's private files directory and reads a given file back whole as
 * a string, keeping the name in mutable state on the instance.
 */
package com.seltalio.hermes.clean.log.service

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class HermesLog(private val context: Context) {

    /**
     * Set by withFilename and used only by write, so set it before writing.
     */
    private var filename = ""

    /**
     * Returns the same instance, so the name can be set and written in one chained call.
     */
    fun withFilename(filename: String): HermesLog {
        this.filename = filename
        return this
    }

    fun write(log: String) {
        val file = File(context.filesDir, filename)
        // Appends the new text to the end of the existing file; no separator is added.
        val fos = FileOutputStream(file, true)
        try {
            fos.write(log.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fos.close()
        }
    }

    fun read(file: File): String {
        // The buffer is sized from the file length at the moment of the call.
        val buffer = ByteArray(file.length().toInt())
        val stream = FileInputStream(file)
        try {
            stream.read(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            stream.close()
        }
        // Kotlin's toByteArray and String(ByteArray) both default to UTF-8, so the text read back
        // matches what write stored.
        return String(buffer)
    }
}
