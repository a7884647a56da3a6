// Stand-in for kizitonwose CalendarView 0.3.x (com.github.kizitonwose:CalendarView, threetenbp types),
// not served here at any version whose API fits.
package com.kizitonwose.calendarview.utils

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)
