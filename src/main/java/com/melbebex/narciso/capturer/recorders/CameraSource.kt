/*
 * Drives the legacy android.hardware.Camera API: it opens the camera matching the current facing,
 * sets preview format, rotation and focus, and picks preview and picture sizes that fit a
 * requested aspect ratio. Photos are handled on the IO dispatcher and written to context.filesDir,
 * either as the raw JPEG or cropped to the grill view's bounds. The listener is then told on the
 * Main dispatcher. start, stop, switchCameraFacing and setPreviewSize share the camera, facing and
 * desired-size fields, and a facing change only takes effect when stop is followed by start.
 */
package com.melbebex.narciso.capturer.recorders

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.Camera
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import com.google.android.gms.common.images.Size
import com.melbebex.narciso.FileItem
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class CameraSource(protected var context: Context) {

    var camera: Camera? = null

    var onMediaFileCreatedListener: OnMediaFileCreated? = null

    /**
     * Defaults to 0, which is CAMERA_FACING_BACK, unless init finds exactly one camera.
     */
    private var facing: Int = 0
    /**
     * Zero width or height means no size was requested, so start keeps the camera's default
     * preview size.
     */
    private var desiredWidth: Int = 0
    private var desiredHeight: Int = 0

    /**
     * When this view has a drawable, takePhoto saves only the region under its bounds instead of
     * the whole picture.
     */
    var grill: ImageView? = null

    internal class SizePair(previewSize: Camera.Size, pictureSize: Camera.Size) {
        val preview: Size = Size(previewSize.width, previewSize.height)
        val picture: Size = Size(pictureSize.width, pictureSize.height)

    }

    /**
     * On a single-camera device, adopt that camera's facing so createCamera can find it even if it
     * is front-facing.
     */
    init {
        if (Camera.getNumberOfCameras() == 1) {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(0, cameraInfo)
            facing = cameraInfo.facing
        }
    }

    @Synchronized
    @Throws(IOException::class)
    open fun start(surfaceHolder: SurfaceHolder): CameraSource {
        // Repeated calls while a camera is open return at once, without reattaching the surface or
        // restarting preview.
        if (camera != null) return this

        camera = createCamera()
        // Sizes stored by an earlier setPreviewSize call, even one made before any camera existed,
        // are reapplied here; setPreviewSize attaches the display and starts preview itself.
        if (desiredHeight != 0 && desiredWidth != 0) {
            setPreviewSize(surfaceHolder, desiredWidth, desiredHeight)
        } else {
            camera?.setPreviewDisplay(surfaceHolder)
            camera?.startPreview()
        }

        return this
    }

    @Synchronized
    fun stop() {
        // Preview, buffer callback and display are detached before release; a failure detaching
        // the display is printed and ignored so release still runs.
        camera?.run {
            stopPreview()
            setPreviewCallbackWithBuffer(null)
            try {
                setPreviewDisplay(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            release()
        }
        camera = null
    }

    /**
     * Open so subclasses can add cleanup; the base version only stops the camera.
     */
    open fun release() {
        stop()
    }

    fun switchFlash() {
        camera?.let {
            try {
                val parameters = it.parameters
                val flashState = parameters.flashMode
                // Only the off state turns the torch on; any other mode, including null, is set to
                // off.
                parameters.flashMode = if (flashState == Camera.Parameters.FLASH_MODE_OFF) {
                    Camera.Parameters.FLASH_MODE_TORCH
                } else {
                    Camera.Parameters.FLASH_MODE_OFF
                }
                it.parameters = parameters
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    fun switchCameraFacing() {
        // Any value other than back becomes back. This does not touch the open camera; the new
        // facing is used by the next createCamera.
        facing = if (facing != CAMERA_FACING_BACK) {
            CAMERA_FACING_BACK
        } else {
            CAMERA_FACING_FRONT
        }
    }

    fun takePhoto() {
        // Only the JPEG callback is supplied; decoding and file writing are moved off the callback
        // thread onto an IO coroutine. Does nothing when no camera is open.
        camera?.takePicture(null, null, Camera.PictureCallback { data, _ ->

            CoroutineScope(Dispatchers.IO).launch {
                grill?.drawable?.let {

                    cropPhotoByGrill(data)

                } ?: run {
                    // Without a grill drawable the JPEG bytes are saved unchanged, EXIF included.
                    saveFile(
                        FileItem(
                            name = "Image_${System.currentTimeMillis()}.jpg",
                            mimeType = "image/jpeg"
                        ), data
                    )
                }
            }
        })
    }

    @Throws(IOException::class)
    private fun createCamera(): Camera = getIdForRequestedCamera(facing)
        .takeIf { it != -1 }
        ?.let {
            Camera.open(it).also { camera ->
                setInitialParameters(camera)
            }
        } ?: throw IOException("Could not find requested camera.")


    private fun setInitialParameters(camera: Camera) {

        // Each block reads fresh parameters and writes them back on its own, so each setting is
        // applied in a separate setParameters call.
        camera.parameters.run {
            previewFormat = ImageFormat.NV21
            camera.parameters = this
        }

        camera.parameters.run {
            setRotation(camera, this, getIdForRequestedCamera(facing))
            camera.parameters = this
        }

        camera.parameters.run {
            // Continuous video focus is set only when the device lists it; otherwise the focus
            // mode is left unchanged.
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            }
            camera.parameters = this
        }

    }

    /**
     * Returns the first camera index with the given facing, or -1 when none matches, including on
     * devices with no cameras.
     */
    private fun getIdForRequestedCamera(facing: Int): Int {
        val cameraInfo = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == facing) {
                return i
            }
        }
        return -1
    }

    @Throws(IOException::class)
    fun setPreviewSize(surfaceHolder: SurfaceHolder, width: Int, height: Int) {
        // The sizes are stored first, so with no open camera they are kept for the next start.
        desiredHeight = height
        desiredWidth = width

        camera?.let {
            it.stopPreview()
            it.parameters.let { parameters ->
                val sizePair = selectSizePair(it, width, height)
                    ?: throw IOException("Could not find suitable preview size.")

                val pictureSize = sizePair.picture
                val previewSize = sizePair.preview
                parameters.setPictureSize(pictureSize.width, pictureSize.height)
                parameters.setPreviewSize(previewSize.width, previewSize.height)

                // Rotation is reapplied here, using the display rotation at this moment.
                setRotation(it, parameters, getIdForRequestedCamera(facing))

                it.parameters = parameters
                it.setPreviewDisplay(surfaceHolder)
                it.startPreview()
            }
        }
    }

    // Picks the candidate with the largest combined preview and picture dimensions
    private fun selectSizePair(camera: Camera, width: Int, height: Int): SizePair? {
        var selectedSize: SizePair? = null
        val cameraAvailableSizes = getCameraAvailableSizes(camera, width, height)
        var maxResolutionFound = 0
        // Ties keep the earlier entry, which has the wider preview because the list is sorted by
        // preview width descending. Example: preview 1920x1080 with picture 4000x2250 scores 9250.
        // An empty list returns null.
        cameraAvailableSizes.forEach {
            Log.d("Posible Camera Size", it.toString())
            val resolution =
                it.preview.width + it.preview.height + it.picture.width + it.picture.height
            if (resolution > maxResolutionFound) {
                maxResolutionFound = resolution
                selectedSize = it
            }
        }

        Log.d("Selected Camera Size", selectedSize.toString())

        return selectedSize
    }

    private fun getCameraAvailableSizes(camera: Camera, width: Int, height: Int): List<SizePair> {
        val parameters = camera.parameters
        // Camera sizes are compared as width over height, so they are treated as landscape while
        // the desired ratio below is always long side over short side.
        val previewSizes = parameters.supportedPreviewSizes.sortedBy { it.width }
        val pictureSizes = parameters.supportedPictureSizes.sortedBy { it.width }
        val possibleSizes = mutableListOf<SizePair>()

        // A zero dimension gives an infinite or NaN ratio, which no preview size can match, so
        // selectSizePair then returns null.
        val desiredAspectRatio: Float = if (width > height) {
            width / height.toFloat()
        } else {
            height / width.toFloat()
        }

        Log.d("Desired Aspect Ratio", desiredAspectRatio.toString())

        previewSizes.forEach { previewSize ->

            val aspectRatio = previewSize.width.toFloat() / previewSize.height

            // Example: a request of 1080x2220 gives 2.056; a 1920x1080 preview (1.778) differs by
            // 0.278 and is skipped, while 2160x1080 (2.0) differs by 0.056 and is kept.
            if (abs(aspectRatio - desiredAspectRatio) < 0.20) {

                pictureSizes.forEach { pictureSize ->

                    val sizeAspectRatio = pictureSize.width.toFloat() / pictureSize.height

                    // Picture sizes are paired only when their ratio is almost equal to that of
                    // the accepted preview size.
                    if (abs(aspectRatio - sizeAspectRatio) < ASPECT_RATIO_TOLERANCE) {
                        possibleSizes.add(SizePair(previewSize, pictureSize))
                    }
                }
            }
        }

        return possibleSizes.sortedByDescending { it.preview.width }
    }

    private fun setRotation(camera: Camera, parameters: Camera.Parameters, cameraId: Int) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Maps the display's Surface rotation constant to degrees, with any unknown value treated
        // as 0.
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            Surface.ROTATION_0 -> 0
            else -> 0
        }

        var angle: Int
        var displayAngle: Int
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, cameraInfo)

        // Front camera preview is mirrored, so its display orientation is compensated
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: front camera orientation 270, display rotated 90 gives angle 0 and
            // displayAngle 0; with display at 0 it gives angle 270 and displayAngle 90.
            angle = (cameraInfo.orientation + degrees) % 360
            displayAngle = (360 - angle) % 360
        } else {
            // Example: back camera orientation 90 with display at 0 gives 90 for both preview and
            // picture.
            angle = (cameraInfo.orientation - degrees + 360) % 360
            displayAngle = angle
        }

        camera.setDisplayOrientation(displayAngle)
        // Sets the rotation recorded for captured pictures, which shouldBeRotated later reads back
        // from the EXIF orientation.
        parameters.setRotation(angle)
    }

    internal fun cropPhotoByGrill(data: ByteArray) {
        grill?.let { grill ->
            val (shouldUpdate, orientation) = shouldBeRotated(data)

            // The bitmap is first made upright so that its pixel coordinates line up with the
            // on-screen layout.
            val fullBitmap = if (shouldUpdate) {
                rotateBitmap(
                    orientation.toFloat(), BitmapFactory.decodeByteArray(data, 0, data.size)
                )
            } else {
                BitmapFactory.decodeByteArray(data, 0, data.size)
            }

            val (screenWidth, screenHeight) = getScreenDimensions()
            // Scales the grill's left, top, right and bottom edges from screen pixels to bitmap
            // pixels, multiplying before integer division. Example: screen 1080x2220, bitmap
            // 3000x4000, grill edges 100,500,980,1500 give x 277, y 900, width 2445 and height
            // 1802.
            val x = (grill.left) * fullBitmap.width / screenWidth
            val y = (grill.top) * fullBitmap.height / screenHeight
            val width = (grill.right) * fullBitmap.width / screenWidth - x
            val height = (grill.bottom) * fullBitmap.height / screenHeight - y

            saveFile(
                FileItem(
                    name = "Image_${System.currentTimeMillis()}.jpg",
                    mimeType = "image/jpeg"
                ),
                Bitmap.createBitmap(fullBitmap, x, y, width, height)
            )
        }
    }

    private fun getScreenDimensions(): Pair<Int, Int> {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

        return displayMetrics.widthPixels to displayMetrics.heightPixels
    }

    private fun shouldBeRotated(data: ByteArray): Pair<Boolean, Int> {

        val exif = ExifInterface(ByteArrayInputStream(data))
        // A missing tag defaults to 1, the normal orientation; flipped or transposed values also
        // map to 0, so no rotation is applied for them.
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        val rotationAngle = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

        return (rotationAngle != 0) to rotationAngle
    }

    private fun rotateBitmap(degrees: Float, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        // For 90 or 270 degrees the returned bitmap has width and height swapped; the true filter
        // flag smooths the resampling.
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height,
            matrix, true
        )
    }

    private fun saveFile(fileItem: FileItem, bitmap: Bitmap) {
        var fos: FileOutputStream? = null
        try {
            File(context.filesDir, fileItem.name).let {
                fos = FileOutputStream(it)
                // Compresses at JPEG quality 100. Path and uri are filled in only after the write
                // succeeds, and then the listener is notified.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fileItem.path = it.absolutePath
                fileItem.uri = Uri.fromFile(it)
                onFileCreated(fileItem)
            }
        } catch (e: Exception) {

        } finally {
            fos?.close()
        }
    }

    private fun saveFile(fileItem: FileItem, data: ByteArray) {
        var fos: FileOutputStream? = null
        try {
            File(context.filesDir, fileItem.name).let {
                fos = FileOutputStream(it)
                // The bytes are written as received, so the saved file is the camera's own JPEG.
                fos?.write(data)
                fileItem.path = it.absolutePath
                fileItem.uri = Uri.fromFile(it)
                onFileCreated(fileItem)
            }
        } catch (e: Exception) {

        } finally {
            fos?.close()
        }
    }

    private fun onFileCreated(fileItem: FileItem) {
        // Runs on the Main dispatcher, and the listener is read when the coroutine runs, not when
        // the file was saved.
        CoroutineScope(Dispatchers.Main).launch {
            onMediaFileCreatedListener?.onFileCreated(fileItem)
        }
    }

    companion object {
        const val CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK
        const val CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT
        /**
         * Tolerance between preview and picture ratios, far tighter than the 0.20 allowed between
         * the preview ratio and the desired ratio.
         */
        private const val ASPECT_RATIO_TOLERANCE = 0.01f
    }
}
