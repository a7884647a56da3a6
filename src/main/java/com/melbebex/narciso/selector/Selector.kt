/*
 * Pairs a context with a content URI: subclasses supply only the base picker intent, createIntent
 * adds the shared extras, and getFileItem reads the URI's first query row into a FileItem.
 */
package com.melbebex.narciso.selector

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.melbebex.narciso.FileItem

private const val NAME = "_display_name"
private const val PATH = "_data"
private const val MIME_TYPE = "mime_type"
private const val SIZE = "_size"

abstract class Selector(
    private val context: Context,
    private val uri: Uri
) {

    /**
     * Every subclass intent gets the same multi-select extra plus the read, write and persistable
     * grant flags.
     */
    fun createIntent(multiSelection: Boolean) =
        getIntent().apply {
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelection)
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

    protected abstract fun getIntent(): Intent

    /**
     * Yields FileItem.EMPTY when there is no cursor or no row, or when any step throws.
     */
    fun getFileItem(): FileItem {
        var cursor: Cursor? = null
        return try {
            var fileItem: FileItem
            cursor = context.contentResolver.query(uri, null, null, null, null)

            val indexedFile: FileItem? = cursor?.let {
                if (it.moveToFirst()) {
                    val newFileItem = FileItem(uri = uri)

                    newFileItem.name = getColumnValue(it, NAME)
                    newFileItem.path = getColumnValue(it, PATH)
                    newFileItem.mimeType = getColumnValue(it, MIME_TYPE)
                    // A missing size column reads as "", so toLong throws and the whole result
                    // becomes FileItem.EMPTY.
                    newFileItem.size = getColumnValue(it, SIZE).toLong()

                    Log.i("NARCISO", "File: $newFileItem")

                    // Because let is inline, this returns from getFileItem itself; the finally
                    // block still closes the cursor.
                    return newFileItem
                }
                else null
            }

            fileItem = indexedFile ?: FileItem.EMPTY

            return fileItem
        } catch (ex: Exception) {
            ex.printStackTrace()
            FileItem.EMPTY
        } finally {
            cursor?.close()
        }
    }

    private fun getColumnValue(cursor: Cursor, columnType: String): String {
        val columnIndex: Int = cursor.getColumnIndex(columnType)

        // UNDEFINED equals the -1 that getColumnIndex gives for an absent column, which reads as
        // "".
        return if (columnIndex == UNDEFINED) ""
        else cursor.getString(columnIndex)
    }

    companion object {
        const val UNDEFINED = -1
    }
}
