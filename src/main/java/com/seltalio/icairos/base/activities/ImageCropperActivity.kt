/*
 * Crops a list of image Uris one at a time in a CropImageView and returns the saved crops as the
 * activity result. The Uris come from the "uri" extra, and nextUri holds the index of the one on
 * screen. Accept saves the crop to a new file in filesDir and records its Uri. Each completed save
 * advances the index and loads the next image. Once the index passes the end of the list,
 * onImagesCropped sets RESULT_OK with the recorded Uris, or RESULT_CANCELED if none were saved,
 * and finishes.
 */
package com.seltalio.icairos.base.activities

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.icairos.R
import com.melbebex.narciso.FileSourceWizard
import com.theartofdev.edmodo.cropper.CropImageView
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class ImageCropperActivity : BaseActivity() {

    private var uris: List<Uri> = emptyList()
    private val imagesUris: MutableList<Uri> = mutableListOf()
    private var nextUri: AtomicInteger = AtomicInteger(0)

    override fun getMainView() = R.layout.activity_image_cropper

    override fun initializeViewComponents() {
        super.initializeViewComponents()

        // Fires only after saveCroppedImageAsync completes, so rotating never moves on; only an
        // accepted and saved crop advances to the next image.
        findViewById<CropImageView>(R.id.cropper)?.setOnCropImageCompleteListener { _, _ ->
            nextUri.incrementAndGet()
            loadNextUri()
        }

        findViewById<AppCompatButton>(R.id.cancel)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.accept)?.setOnClickListener {
            findViewById<CropImageView>(R.id.cropper)?.saveCroppedImageAsync(createUri())
        }

        findViewById<AppCompatImageButton>(R.id.to_left)?.setOnClickListener {
            findViewById<CropImageView>(R.id.cropper)?.rotateImage(-90)
        }

        findViewById<AppCompatImageButton>(R.id.to_right)?.setOnClickListener {
            findViewById<CropImageView>(R.id.cropper)?.rotateImage(90)
        }

        loadInitialData()
    }

    /**
     * The Uri is added to imagesUris before the crop is written, so the result list follows the
     * order of accepts.
     */
    private fun createUri(): Uri {
        val fileName = createFileName()
        return FileSourceWizard(this)
            .getUriForFile(File(filesDir, fileName).absolutePath)
            .also { imagesUris.add(it) }
    }

    private fun loadInitialData() {
        intent
            ?.getParcelableArrayListExtra<Uri>("uri")
            ?.let { uris = it }

        loadNextUri()
    }

    /**
     * With no "uri" extra or an index past the end, getOrNull yields null and the activity
     * finishes at once.
     */
    private fun loadNextUri() {
        uris.getOrNull(nextUri.get())
            ?.let { uri ->

                findViewById<CropImageView>(R.id.cropper)
                    ?.setImageUriAsync(uri)
                // The counter is 1-based: index 0 of 3 images shows "1 / 3".
                findViewById<AppCompatTextView>(R.id.current_image)
                    ?.text = "${nextUri.get() + 1} / ${uris.size}"
            }
            ?: onImagesCropped()
    }

    private fun onImagesCropped() {
        if (imagesUris.isNotEmpty()) {
            RESULT_OK
                .also {
                    Intent().also { intent ->
                        intent.putParcelableArrayListExtra("uri", ArrayList(imagesUris))
                        setResult(it, intent)
                    }
                }
        } else
            RESULT_CANCELED.also { setResult(it) }

        finish()
    }
}

/**
 * Date plus current epoch millis, so saves on the same day differ unless they fall in the same
 * millisecond.
 */
fun createFileName() = "${LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))} ${System.currentTimeMillis()}.jpeg"
