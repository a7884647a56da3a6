// Stand-in for kizitonwose CalendarView 0.3.x (com.github.kizitonwose:CalendarView, threetenbp types),
// not served here at any version whose API fits.
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay

/** Holds a day cell's view; subclasses keep its child views. */
open class ViewContainer(val view: View)

/** Makes the container of each day cell's view, and fills it in for a day. */
interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}
