/*
 * Holds a file's name, content URI, path, MIME type and size, and turns it into one delimited
 * string and back. It can also read the URI's content into a Base64 string. toString writes each
 * field as key, separator and value, with commas between fields. fromString splits on the commas
 * that come before a known key and keeps the text after the separator. Conversion failures are
 * caught and give empty defaults instead of exceptions.
 */
package com.melbebex.narciso

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Size defaults to -1, and fromString uses the same value when the size field is blank.
 */
data class FileItem(var name: String = "",
                    var uri: Uri = Uri.EMPTY,
                    var path: String = "",
                    var mimeType: String = "",
                    var size: Long = -1){

    /**
     * Streams the content through a NO_WRAP encoder, so the result has no line breaks. It returns
     * "" when the resolver gives no stream or anything throws, so an empty file and a failure look
     * the same.
     */
    fun toBase64(context :Context): String {

        var string = ""
        var inputStream : InputStream? = null
        var output64 : Base64OutputStream? = null
        var byteArrayOutputStream : ByteArrayOutputStream? = null

        try {
            inputStream = context.contentResolver.openInputStream(uri) ?: return string
            byteArrayOutputStream = ByteArrayOutputStream()
            output64 = Base64OutputStream(byteArrayOutputStream, Base64.NO_WRAP)

            inputStream.copyTo(output64)
            // Closing finishes the encoding so the trailing bytes and padding are written
            output64.close()

            // Base64 output is pure ASCII, so the default-charset conversion keeps it intact.
            string = byteArrayOutputStream.toString()

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            inputStream?.close()
            byteArrayOutputStream?.close()
            // On the failure path this is where the encoder is closed; on success it was already
            // closed above.
            output64?.close()
        }
        return string
    }

    companion object {
        /**
         * Returned by fromString on any failure; its fields are the constructor defaults.
         */
        val EMPTY = FileItem()

        private val SEPARATOR = "(º_º)"

        /**
         * Reverses toString: fields are split on the commas that precede a key and each value is
         * taken by position (0 name through 4 size). Any
         * exception here yields the shared EMPTY instance.
         */
        fun fromString(value : String) : FileItem {
            return try {
                // For "name(º_º)a,b,uri(º_º)x" the split happens only at the comma before "uri",
                // so the comma inside the name survives. Escaping is needed because the separator
                // contains parentheses.
                val fields = value.split(Regex(",(?=(?:uri|path|mimeType|size)" + Regex.escape(SEPARATOR) + ")"))
                val name = getComponentFrom(fields, 0)
                val uri = getComponentFrom(fields, 1)
                val path = getComponentFrom(fields, 2)
                val mimeType = getComponentFrom(fields, 3)
                // A non-numeric size makes toLong throw, which yields EMPTY.
                val size = getComponentFrom(fields, 4)
                FileItem(name,
                        if(uri.isNullOrEmpty()) Uri.EMPTY else Uri.parse(uri),
                        path,
                        mimeType,
                        if(size.isNullOrEmpty()) -1 else size.toLong())
            } catch (exception: Exception) {
                exception.printStackTrace()
                FileItem.EMPTY
            }
        }

        private fun getComponentFrom(components: List<String>, position : Int) : String {
            return try {
                // "size(º_º)42" splits into ["size", "42"], giving "42". A missing field or
                // missing separator throws an index error, which becomes "".
                components[position].split(SEPARATOR)[1]
            } catch (exception: Exception) {
                exception.printStackTrace()
                ""
            }
        }
    }



    override fun toString(): String {
        return  "name" + "$SEPARATOR" + "$name" + "," +
                "uri" + "$SEPARATOR" + "$uri" + "," +
                "path" + "$SEPARATOR" + "$path" + "," +
                "mimeType" + "$SEPARATOR" + "$mimeType" + "," +
                "size" + "$SEPARATOR" + "$size"
    }
}
