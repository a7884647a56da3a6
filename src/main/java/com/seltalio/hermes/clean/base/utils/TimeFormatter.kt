/*
 * Converts between Date values and strings using the listed pattern constants, and shifts dates by
 * calendar fields. Every call builds its own SimpleDateFormat with the device's default locale and
 * time zone, so text patterns such as MMMM or EEEE come out in the device language.
 */
package com.seltalio.hermes.clean.base.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatter {

    const val COMPLETE = "yyyy-MM-dd'T'HH:mm:ss"
    /**
     * The quoted Z is read and written as a literal letter, not as a zone offset.
     */
    const val COMPLETE_WITH_ZONE_TIME = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val COMPLETE_SPAIN_FORMAT = "dd/MM/yyyy'T'HH:mm:ss"
    const val YEAR = "yyyy"
    const val MONTH = "MM"
    const val MONTH_TEXT = "MMMM"
    const val MONTH_YEAR_TEXT = "MMMM yyyy"
    const val DAY = "dd"
    const val DAY_of_WEEK = "EEE"
    const val DAY_of_MONTH = "EEE dd 'de' MMMM"
    const val DAY_of_MONTH_LARGE = "EEEE dd 'de' MMMM"
    const val YYYY_MM_DD = "yyyy-MM-dd"
    const val DD_MM_YYY = "dd/MM/yyyy"
    const val HOUR = "HH:mm:ss"
    const val HOUR_without_SECONDS= "HH:mm"
    const val DATE_HOUR = "yyyy-MM-dd HH:mm:ss"
    const val DATE_HOUR_ALT = "EEEE dd 'de' MMMM 'de' yyyy',' HH:mm"

    fun formatDate (date: Date, pattern: String): String {
       return getDateFormatter(pattern).format(date)
    }

    /**
     * Text that cannot be parsed yields the current time instead of an error.
     */
    fun parseDate(date: String, pattern: String): Date{
        val dateFormatter = getDateFormatter(pattern)
        return try {
            dateFormatter.parse(date) ?: Date()
        }catch (e: ParseException){
            e.printStackTrace()
            Date()
        }
    }

    /**
     * Calendar carries over into larger fields and clamps the day, so 31 January plus one MONTH
     * gives the last day of February.
     */
    fun addTimeToDate(date: Date, field: Int, amount: Int): Date{
        Calendar.getInstance().apply {
            time = date
            add(field, amount)
            return time
        }
    }

    private fun getDateFormatter(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
}
