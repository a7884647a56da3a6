/*
 * Date helpers built on SimpleDateFormat and Calendar: pattern constants, formatting, parsing and
 * field arithmetic. Each call builds a new formatter in the device's default locale, so weekday
 * and month names follow that locale and no formatter instance is shared between calls.
 */
package com.seltalio.icairos.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatter {
    const val YEAR = "yyyy"
    const val DAY = "dd"
    const val MONTH = "MM"
    const val DAY_of_WEEK = "EEE"
    const val MONTH_TEXT = "MMMM"
    /**
     * Quoted text such as 'de' is printed literally, so this gives the weekday name, day, month
     * name and year joined by "de".
     */
    const val DAY_of_MONTH = "EEEE dd 'de' MMMM 'de' yyyy"
    const val DAY_of_MONTH_LARGE = "EEEE dd 'de' MMMM"
    const val HOUR = "HH:mm:ss"
    const val HOUR_without_SECONDS = "HH:mm"
    const val DATE_HOUR = "yyyy-MM-dd HH:mm:ss"
    const val DATE_HOUR_ALT = "EEEE dd 'de' MMMM 'de' yyyy',' HH:mm"
    const val COMPLETE = "yyyy-MM-dd'T'HH:mm:ss"

    const val DD_MM_YYY: String = "dd-MM-yyyy"
    const val DD_MM_YYY_alt: String = "dd/MM/yyyy"
    const val MONTH_YEAR_TEXT = "MMM yyyy"

    const val DAY_MONT_YEAR = "dd 'de' MMMM yyyy"
    const val HOUR_DETAILED_DATE = "HH:mm'H. |' EEEE dd 'de' MMMM 'de' yyyy"
    const val COMPLETE_SPAIN_FORMAT = "dd 'de' MMM 'del' yyyy',' HH:mm"

    fun formatDate(date: Date, pattern: String): String = getDateFormatter(pattern).format(date)

    /**
     * Unparseable input prints the stack trace and returns the current time, so callers cannot
     * tell a failure from "now".
     */
    fun parseDate(date: String, pattern: String): Date {
        val dateFormatter = getDateFormatter(pattern)
        return try {
            dateFormatter.parse(date)
        } catch (e: Exception) {
            e.printStackTrace()
            Date()
        }
    }

    /**
     * The field is a Calendar constant, and a negative amount moves backwards. For example, Jan 31
     * plus Calendar.MONTH 1 is clamped to the last day of February.
     */
    fun addTimeToDate(date: Date, field: Int, amount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(field, amount)
        return calendar.time
    }

    private fun getDateFormatter(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault())
}
