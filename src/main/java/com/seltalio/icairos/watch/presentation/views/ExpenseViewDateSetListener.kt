/*
 * Writes the date picked in a DatePickerDialog into the given TextView as two-digit day, two-digit
 * month, then the unpadded year, separated by slashes.
 */
package com.seltalio.icairos.watch.presentation.views

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

internal class ExpenseViewDateSetListener(
        private val textView: TextView
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, selectedYear: Int, selectedMonth: Int,
                           selectedDay: Int) {
        // The picker's month is zero-based, hence the plus one, so day 5 with month 2 becomes
        // 05/03 followed by the year.
        textView.text = String.format("%02d/%02d/%d", selectedDay, selectedMonth + 1, selectedYear)
    }
}
