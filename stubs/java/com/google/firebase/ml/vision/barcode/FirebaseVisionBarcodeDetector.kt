// Stand-in for Firebase ML Vision (not served here): the members ciclope calls.
// It hands the decoding on to ZXing, off the main thread, and reads every code in the image.
package com.google.firebase.ml.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode.Companion as Barcode
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.io.Closeable
import java.util.concurrent.Executors

class FirebaseVisionBarcodeDetector internal constructor() : Closeable {

    private val executor = Executors.newSingleThreadExecutor()

    fun detectInImage(image: FirebaseVisionImage): Task<List<FirebaseVisionBarcode>> =
        Tasks.call(executor) { decode(image) }

    override fun close() {
        executor.shutdown()
    }

    private fun decode(image: FirebaseVisionImage): List<FirebaseVisionBarcode> {
        val reader = GenericMultipleBarcodeReader(MultiFormatReader())
        val results = try {
            reader.decodeMultiple(BinaryBitmap(HybridBinarizer(image.luminance)), mapOf(DecodeHintType.TRY_HARDER to true))
        } catch (e: NotFoundException) {
            emptyArray()
        }
        return results.map { result ->
            val parsed = ResultParser.parseResult(result)
            FirebaseVisionBarcode(FORMATS[result.barcodeFormat] ?: Barcode.FORMAT_UNKNOWN,
                TYPES[parsed.type] ?: Barcode.TYPE_UNKNOWN, parsed.displayResult, result.text)
        }
    }

    private companion object {
        val FORMATS = mapOf(
            BarcodeFormat.CODE_128 to Barcode.FORMAT_CODE_128, BarcodeFormat.CODE_39 to Barcode.FORMAT_CODE_39,
            BarcodeFormat.CODE_93 to Barcode.FORMAT_CODE_93, BarcodeFormat.CODABAR to Barcode.FORMAT_CODABAR,
            BarcodeFormat.DATA_MATRIX to Barcode.FORMAT_DATA_MATRIX, BarcodeFormat.EAN_13 to Barcode.FORMAT_EAN_13,
            BarcodeFormat.EAN_8 to Barcode.FORMAT_EAN_8, BarcodeFormat.ITF to Barcode.FORMAT_ITF,
            BarcodeFormat.QR_CODE to Barcode.FORMAT_QR_CODE, BarcodeFormat.UPC_A to Barcode.FORMAT_UPC_A,
            BarcodeFormat.UPC_E to Barcode.FORMAT_UPC_E, BarcodeFormat.PDF_417 to Barcode.FORMAT_PDF417,
            BarcodeFormat.AZTEC to Barcode.FORMAT_AZTEC)
        /**
         * ZXing result types with no entry here come out as TYPE_UNKNOWN, and this detector never
         * gives TYPE_DRIVER_LICENSE, which the ML Vision detector can report.
         */
        val TYPES = mapOf(
            ParsedResultType.ADDRESSBOOK to Barcode.TYPE_CONTACT_INFO, ParsedResultType.EMAIL_ADDRESS to Barcode.TYPE_EMAIL,
            ParsedResultType.ISBN to Barcode.TYPE_ISBN, ParsedResultType.TEL to Barcode.TYPE_PHONE,
            ParsedResultType.PRODUCT to Barcode.TYPE_PRODUCT, ParsedResultType.SMS to Barcode.TYPE_SMS,
            ParsedResultType.TEXT to Barcode.TYPE_TEXT, ParsedResultType.URI to Barcode.TYPE_URL,
            ParsedResultType.WIFI to Barcode.TYPE_WIFI, ParsedResultType.GEO to Barcode.TYPE_GEO,
            ParsedResultType.CALENDAR to Barcode.TYPE_CALENDAR_EVENT)
    }
}
