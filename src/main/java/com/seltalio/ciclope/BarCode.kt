/*
 * Holds one scanned barcode's type, format, display value and raw value. Instances can only be
 * made through the nested Builder. The Builder turns the integer type and format codes from
 * FirebaseVisionBarcode into this library's own enums. Any code the Builder does not recognise
 * becomes UNKNOWN. Any field left unset keeps its default of UNKNOWN or an empty string.
 */
package com.seltalio.ciclope

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode

/**
 * The constructor is private, so Builder.build() is the only way to create a BarCode. Its defaults
 * match the Builder's starting values.
 */
class BarCode private constructor(val type: Type = Type.UNKNOWN,
                                  val format: Format = Format.UNKNOWN,val displayValue: String? = "",
                                  val rawValue : String? = ""){

    /**
     * Mirrors the Firebase value types. UNKNOWN catches any code that mapType does not list.
     */
    enum class Type {
        UNKNOWN,
        CONTACT_INFO,
        EMAIL,
        ISBN,
        PHONE,
        PRODUCT,
        SMS,
        TEXT,
        URL,
        WIFI,
        GEO,
        CALENDAR_EVENT,
        DRIVER_LICENSE
    }
    /**
     * Mirrors the Firebase barcode formats. UNKNOWN catches any code that mapFormat does not list.
     */
    enum class Format{
        UNKNOWN,CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE,
        UPC_A, UPC_E, PDF417, AZTEC
    }

    /**
     * Each with-method returns the same Builder, so calls can be chained in any order. Calling a
     * method twice keeps the last value.
     */
    class Builder{
        var type = Type.UNKNOWN
        var format = Format.UNKNOWN
        var displayValue: String? = ""
        var rawValue : String? = ""

        /**
         * Takes the raw Firebase int. For example, FirebaseVisionBarcode.TYPE_URL is stored as
         * Type.URL, and an unlisted int is stored as Type.UNKNOWN.
         */
        fun withType(type: Int): Builder {
            this.type = mapType(type)
            return this
        }

        fun withFormat(format:Int): Builder{
            this.format = mapFormat(format)
            return this
        }

        /**
         * A null value is stored as is and replaces the empty-string default. BarCode keeps it as
         * null.
         */
        fun withDisplayValue(value:String?):Builder{
            this.displayValue = value
            return this
        }

        fun withRawValue(value:String?):Builder{
            this.rawValue = value
            return this
        }

        /**
         * Can be called more than once. Each call returns a new BarCode built from the Builder's
         * current values.
         */
        fun build() = BarCode(type,format,displayValue,rawValue)

        /**
         * Compares against the Firebase constants one by one. The else branch means an unexpected
         * int never throws; it becomes UNKNOWN.
         */
        private fun mapType(type:Int):Type {
            return when(type){
                FirebaseVisionBarcode.TYPE_CONTACT_INFO -> Type.CONTACT_INFO
                FirebaseVisionBarcode.TYPE_EMAIL -> Type.EMAIL
                FirebaseVisionBarcode.TYPE_ISBN -> Type.ISBN
                FirebaseVisionBarcode.TYPE_PHONE -> Type.PHONE
                FirebaseVisionBarcode.TYPE_PRODUCT -> Type.PRODUCT
                FirebaseVisionBarcode.TYPE_SMS -> Type.SMS
                FirebaseVisionBarcode.TYPE_TEXT -> Type.TEXT
                FirebaseVisionBarcode.TYPE_URL -> Type.URL
                FirebaseVisionBarcode.TYPE_WIFI -> Type.WIFI
                FirebaseVisionBarcode.TYPE_GEO -> Type.GEO
                FirebaseVisionBarcode.TYPE_CALENDAR_EVENT -> Type.CALENDAR_EVENT
                FirebaseVisionBarcode.TYPE_DRIVER_LICENSE -> Type.DRIVER_LICENSE
                else -> Type.UNKNOWN
            }
        }

        /**
         * Same pattern as mapType. Any format int not listed here yields Format.UNKNOWN.
         */
        private fun mapFormat(format:Int):Format {
            return when(format){
                FirebaseVisionBarcode.FORMAT_CODE_128 -> Format.CODE_128
                FirebaseVisionBarcode.FORMAT_CODE_39 -> Format.CODE_39
                FirebaseVisionBarcode.FORMAT_CODE_93 -> Format.CODE_93
                FirebaseVisionBarcode.FORMAT_CODABAR -> Format.CODABAR
                FirebaseVisionBarcode.FORMAT_DATA_MATRIX -> Format.DATA_MATRIX
                FirebaseVisionBarcode.FORMAT_EAN_13 -> Format.EAN_13
                FirebaseVisionBarcode.FORMAT_EAN_8 -> Format.EAN_8
                FirebaseVisionBarcode.FORMAT_ITF -> Format.ITF
                FirebaseVisionBarcode.FORMAT_QR_CODE -> Format.QR_CODE
                FirebaseVisionBarcode.FORMAT_UPC_A -> Format.UPC_A
                FirebaseVisionBarcode.FORMAT_UPC_E -> Format.UPC_E
                FirebaseVisionBarcode.FORMAT_PDF417 -> Format.PDF417
                FirebaseVisionBarcode.FORMAT_AZTEC -> Format.AZTEC
                else -> Format.UNKNOWN
            }
        }

    }

}
