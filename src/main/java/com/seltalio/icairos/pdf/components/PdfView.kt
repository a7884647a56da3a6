/*
 * Renders a PDF from the public Downloads directory one page at a time into a ScalableImageView,
 * with previous and next buttons to move between pages. showFile opens the descriptor, the
 * renderer and the first page, and it releases the previously shown document only after the new
 * one has opened successfully. tryToShowPage closes the current page, opens the requested one and
 * draws it to a bitmap, and updateUI then enables or disables the buttons for that position.
 * closeRenderer must be called to release the page, the renderer and the descriptor. Every path
 * does nothing below API 21.
 */
package com.seltalio.icairos.pdf.components

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.Button
import com.seltalio.icairos.R
import com.melbebex.afrodita.ScalableImageView
import java.io.File
import java.io.IOException

class PdfView(view: View) {

    private val image: ScalableImageView = view.findViewById(R.id.siv_page)
    private val previous: Button = view.findViewById(R.id.bt_previous)
    private val next: Button = view.findViewById(R.id.bt_next)
    //Init page index to 0
    private var pageIndex = 0

    /**
     * All three are assigned together in showFile and stay uninitialized until a file opens, which
     * is why closeRenderer checks isInitialized first.
     */
    private lateinit var pdfRenderer: PdfRenderer
    private lateinit var fileDescriptor: ParcelFileDescriptor
    private lateinit var currentPage: PdfRenderer.Page

    init {
        initializeViewListeners()
    }

    private fun initializeViewListeners() {
        // Moves relative to the open page; updateUI disables previous on page 0 and next on the
        // last page, so clicks stay within the document.
        previous.setOnClickListener {
            if (isLollipopOn()) {
                tryToShowPage(currentPage.index - 1)
            }
        }
        next.setOnClickListener {
            if (isLollipopOn()) {
                tryToShowPage(currentPage.index + 1)
            }
        }
    }

    @Throws(IOException::class)
    fun showFile(fileName: String) {
        // An empty name returns at once and leaves the current document on screen.
        if (fileName.isEmpty()) return
        /**
         * PdfRenderer is only available from Android API 21
         */
        if (isLollipopOn()) {

            val downloadsDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val file = File(downloadsDir, fileName)
            /**
             * The file descriptor feeds the PdfRenderer we use to render the PDF.
             */
            val newDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // If the renderer cannot be built, for example because the file is not a valid PDF,
            // the new descriptor is closed and the exception rethrown, so the document already
            // shown stays open and usable.
            val newRenderer = try {
                PdfRenderer(newDescriptor)
            } catch (e: Exception) {
                newDescriptor.close()
                throw e
            }
            // Release happens only here, after the new renderer exists; the isInitialized check
            // skips it on the first call.
            if (::pdfRenderer.isInitialized) releasePrevious()
            fileDescriptor = newDescriptor
            pdfRenderer = newRenderer
            // pageIndex is never changed in this class, so this opens page 0; tryToShowPage then
            // closes and reopens that same page so it can render it.
            currentPage = pdfRenderer.openPage(pageIndex)
            /**
             * If the PDF has one page, we hide the previous and next buttons
             */
            hideButtonsIfOnePage()
            tryToShowPage(pageIndex)
        }
    }

    /**
     * For example, a 1-page file hides both buttons and a 3-page file shows both; the empty else
     * branch leaves them unchanged below API 21.
     */
    private fun hideButtonsIfOnePage() = if (isLollipopOn()) {
                                             previous.visibility =
                                                 if (pdfRenderer.pageCount <= 1) View.GONE else View.VISIBLE
                                             next.visibility =
                                                 if (pdfRenderer.pageCount > 1) View.VISIBLE else View.GONE
                                         } else {
                                         }

    /**
     * Swallowing IllegalStateException from an already closed page or renderer means the
     * descriptor is still closed afterwards.
     */
    private fun releasePrevious() {
        if (::currentPage.isInitialized) {
            try { currentPage.close() } catch (e: IllegalStateException) { }
        }
        try { pdfRenderer.close() } catch (e: IllegalStateException) { }
        fileDescriptor.close()
    }

    /**
     * Does nothing until showFile has opened a file (download pending, refused, not a PDF). The
     * page closes before the renderer and the renderer before the descriptor, because PdfRenderer
     * refuses to close while a page is open.
     */
    @Throws(IOException::class)
    fun closeRenderer() {
        if (!::pdfRenderer.isInitialized) return
        currentPage.close()
        pdfRenderer.close()
        fileDescriptor.close()
    }

    private fun tryToShowPage(index: Int) { if (isLollipopOn()) {
                                                // An index at or past pageCount returns without
                                                // changing the page; with 3 pages, index 3 is
                                                // ignored.
                                                if (pdfRenderer.pageCount <= index) {
                                                    return
                                                }
                                                // Close the current page before opening another one.
                                                currentPage.close()

                                                // Use `openPage` to open a specific page in PDF.
                                                currentPage = pdfRenderer.openPage(index)

                                                // The bitmap is twice the page size in each
                                                // dimension, so a 300×400 page becomes a 600×800
                                                // ARGB_8888 bitmap; passing null for the clip and
                                                // the transform renders the page across the whole
                                                // bitmap.
                                                val bitmap = Bitmap.createBitmap(currentPage.width * 2,
                                                                                 currentPage.height * 2,
                                                                                 Bitmap.Config.ARGB_8888)

                                                currentPage.render(bitmap,
                                                                   null,
                                                                   null,
                                                                   PdfRenderer.Page.RENDER_MODE_FOR_PRINT)

                                                // Display the page
                                                image.setImageBitmap(bitmap)
                                                // Refreshes the buttons' enabled state after every
                                                // page change, including the first render from
                                                // showFile.
                                                updateUI()
                                            } else {
                                            } }

    private fun updateUI() = if (isLollipopOn()) {
                                 val index = currentPage.index
                                 val pageCount = pdfRenderer.pageCount
                                 // For example, with index 0 of 3 previous is disabled and next
                                 // enabled; at index 2, next is disabled because 3 < 3 is false.
                                 previous.isEnabled = (0 != index)
                                 next.isEnabled = (index + 1 < pageCount)
                             } else {
                             }

    /**
     * PdfRenderer needs API 21, so the button handlers and showFile check this before touching the
     * renderer, and hideButtonsIfOnePage, tryToShowPage and updateUI check it again themselves.
     */
    private fun isLollipopOn(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

}
