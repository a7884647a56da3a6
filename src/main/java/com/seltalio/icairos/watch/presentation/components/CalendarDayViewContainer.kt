/*
 * Holds the day-of-month text and the whole cell view of one calendar day cell, both looked up
 * once at creation.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView
import androidx.work.R
import com.kizitonwose.calendarview.ui.ViewContainer

class CalendarDayViewContainer(itemView: View) : ViewContainer(itemView) {

    val dayOfMonth: TextView = itemView.findViewById(R.id.title)
    val background: View = itemView
}
