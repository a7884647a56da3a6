// Stand-in for Android-Image-Cropper 2.8 (com.theartofdev.edmodo:android-image-cropper), not
// served here. A small working view: it loads an image from a Uri (upright, by its EXIF
// orientation), rotates it, crops it to the crop window (the whole image unless one is set; there
// is no handle to drag one) and saves the crop as a JPEG to a Uri, telling a listener when done.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import androidx.exifinterface.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    /** Told when a save started by saveCroppedImageAsync has ended, written or failed. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** How a save ended: the Uri written, or the error that stopped it. */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    /** The longest side an image is loaded at. */
    private static final int MAX_SIDE = 2048;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnCropImageCompleteListener cropCompleteListener;
    private Uri imageUri;
    private Bitmap bitmap;
    private int rotatedDegrees;
    private Rect cropRect;
    private int loads;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropCompleteListener = listener;
    }

    /** Loads the image off the main thread and shows it, unrotated and with the whole image as crop window. */
    public void setImageUriAsync(Uri uri) {
        int load = ++loads;
        Context context = getContext();
        new Thread(() -> {
            Bitmap loaded;
            try {
                loaded = decodeUpright(context, uri);
            } catch (Exception e) {
                loaded = null;
            }
            Bitmap result = loaded;
            main.post(() -> {
                if (load != loads) {
                    return;
                }
                imageUri = uri;
                rotatedDegrees = 0;
                cropRect = null;
                bitmap = result;
                setImageBitmap(result);
            });
        }, "CropImageView-load").start();
    }

    /** Rotates the image by the degrees given, clockwise for positive ones; the crop window becomes the whole image. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        bitmap = rotated(bitmap, degrees);
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        cropRect = null;
        setImageBitmap(bitmap);
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    /** The crop window in the pixels of the image as shown, rotated; null is the whole image. */
    public Rect getCropRect() {
        return cropRect == null ? null : new Rect(cropRect);
    }

    public void setCropRect(Rect rect) {
        cropRect = rect == null ? null : new Rect(rect);
    }

    /** The image as shown, cut to the crop window; null while no image is loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect window = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cropRect != null && !window.intersect(cropRect)) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    /** Crops the image and writes the crop as a JPEG to the Uri off the main thread, then tells the listener. */
    public void saveCroppedImageAsync(Uri saveUri) {
        Context context = getContext();
        Uri original = imageUri;
        Bitmap cropped = getCroppedImage();
        new Thread(() -> {
            Exception error = null;
            try {
                if (cropped == null) {
                    throw new IllegalStateException("No image to crop");
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(saveUri)) {
                    if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("Unable to write the crop to " + saveUri);
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            CropResult result = new CropResult(original, error == null ? saveUri : null, error);
            main.post(() -> {
                if (cropCompleteListener != null) {
                    cropCompleteListener.onCropImageComplete(this, result);
                }
            });
        }, "CropImageView-save").start();
    }

    private static Bitmap decodeUpright(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Not an image: " + uri);
        }
        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotated(decoded, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotated(decoded, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotated(decoded, 270);
            default:
                return decoded;
        }
    }

    private static Bitmap rotated(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
