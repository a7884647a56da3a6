// Stand-in for Firebase ML Vision (not served here): the members ciclope calls.
package com.google.firebase.ml.vision.barcode

/** A barcode read: its symbology (FORMAT_*), the kind of value it holds (TYPE_*) and the value. */
class FirebaseVisionBarcode(val format: Int, val valueType: Int, val displayValue: String?, val rawValue: String?) {

    companion object {
        const val FORMAT_UNKNOWN = 0
        const val FORMAT_CODE_128 = 1
        const val FORMAT_CODE_39 = 2
        const val FORMAT_CODE_93 = 3
        const val FORMAT_CODABAR = 4
        const val FORMAT_DATA_MATRIX = 5
        const val FORMAT_EAN_13 = 6
        const val FORMAT_EAN_8 = 7
        const val FORMAT_ITF = 8
        const val FORMAT_QR_CODE = 9
        const val FORMAT_UPC_A = 10
        const val FORMAT_UPC_E = 11
        const val FORMAT_PDF417 = 12
        const val FORMAT_AZTEC = 13

        const val TYPE_UNKNOWN = 0
        const val TYPE_CONTACT_INFO = 1
        const val TYPE_EMAIL = 2
        const val TYPE_ISBN = 3
        const val TYPE_PHONE = 4
        const val TYPE_PRODUCT = 5
        const val TYPE_SMS = 6
        const val TYPE_TEXT = 7
        const val TYPE_URL = 8
        const val TYPE_WIFI = 9
        const val TYPE_GEO = 10
        const val TYPE_CALENDAR_EVENT = 11
        const val TYPE_DRIVER_LICENSE = 12
    }
}
