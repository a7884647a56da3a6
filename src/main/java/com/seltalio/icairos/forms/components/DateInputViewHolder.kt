/*
 * Shows a date or time form input as a text field that opens a picker dialog when tapped. Each
 * bind builds a fresh dialog for the input's type, fills the field from the saved answer, and
 * attaches a watcher. Through that watcher, any change to the field's text, including text set by
 * a picker, is stored as the answer. The picker callbacks only set the text, so the watcher is the
 * single path by which a choice reaches the model.
 */
package com.seltalio.icairos.forms.components

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.work.R
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.icairos.base.components.ItemsAdapter
import java.util.Calendar

class DateInputViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesFormInput>(itemView) {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val text = itemView.findViewById<TextView>(R.id.text)
    private var dateDialog: AlertDialog? = null
    /**
     * The watcher is kept so that the next bind can detach it before reusing the view.
     */
    private var textWatcher: TextWatcher? = null

    override fun bind(value: HermesFormInput, position: Int, itemCount: Int) {
        value.type?.let { dateDialog = createDialog(it) }

        title.text = value.name
        // For example, a required input named "Start" gets the hint "Start *".
        text.hint = "${value.name}${if (value.required == true) " *" else ""}"
        text.tag = value
        // The old watcher is removed before the text is set. Otherwise, setting the text for a
        // recycled row would write it into the previous item's answer. Setting the text before the
        // new watcher is attached also keeps binding from echoing the answer back into the model.
        textWatcher?.let { text.removeTextChangedListener(it) }
        text.text = value.answer
        text.error = value.error.takeIf { it.isNotEmpty() }

        val watcher = object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                value.answer = s.toString()
                // An error clears only once the answer is non-empty, and clearing the field does
                // not bring the error back.
                if (value.answer.isNullOrEmpty().not()) {
                    text.error = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do Nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do Nothing
            }
        }
        textWatcher = watcher
        text.addTextChangedListener(watcher)
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormInput) {
        // The adapter's listener is not used. For a type that gets no dialog, tapping the field
        // does nothing.
        text.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dateDialog?.show()
            }
        })
    }

    /**
     * Calendar.getInstance() gives the current date and time, so each picker opens at "now" rather
     * than at the saved answer.
     */
    private fun createDialog(inputType: InputType): AlertDialog? {
        return when (inputType) {
            InputType.DATE -> Calendar.getInstance().let { createDateDialog(it) }
            InputType.TIME -> Calendar.getInstance().let { createTimeDialog(it) }
            else -> null
        }
    }

    private fun createTimeDialog(calendar: Calendar): AlertDialog =
            TimePickerDialog(itemView.context,
                    object: TimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minuteOfHour: Int) {
                            // The third constructor argument, true, selects the 24-hour clock. For
                            // example, 9 and 5 become "09:05".
                            text.text = String.format("%02d:%02d", hourOfDay, minuteOfHour)
                        }
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true)

    @Suppress("DEPRECATION")
    private fun createDateDialog(calendar: Calendar): AlertDialog =
            android.app.DatePickerDialog(itemView.context,
                    object: android.app.DatePickerDialog.OnDateSetListener{
                        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                            // The picker's month is zero-based, hence the +1. Day 3 with month
                            // index 0 gives "03/01/" followed by the year, which is not padded.
                            text.text = String.format("%02d/%02d/%d", dayOfMonth, month + 1, year)
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
}
