// Stand-in for kizitonwose CalendarView 0.3.x (com.github.kizitonwose:CalendarView, threetenbp types),
// not served here at any version whose API fits.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** Which month a day cell of a month's grid belongs to. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

/** Which months fill their first row with days of the month before. */
enum class InDateStyle { ALL_MONTHS, FIRST_MONTH, NONE }

/** How far a month's grid is filled with days of the month after: its last row, every row up to maxRowCount, or not at all. */
enum class OutDateStyle { END_OF_ROW, END_OF_GRID, NONE }

enum class ScrollMode { CONTINUOUS, PAGED }

data class CalendarDay(val date: LocalDate, val owner: DayOwner) {
    val day: Int get() = date.dayOfMonth
}

/** A month as the calendar shows it: its weeks, each the days of one row. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int get() = yearMonth.year
    val month: Int get() = yearMonth.monthValue
}
