/*
 * Shows a paged month grid in which a set of days is highlighted, lets those days be toggled by
 * tapping while in edit mode, and reports them as UTC-midnight epoch seconds when the save button
 * is pressed. The constructor does all the setup: it labels the header, sizes the grid, installs
 * the day binder and the month range, and then attaches the listeners. selectedDates is the state
 * shared by the binder, the tap handler, showDates and save. showDates swaps that list and forces
 * a rebind, and setEditMode decides whether taps may change it.
 */
package com.seltalio.icairos.watch.presentation.views

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import com.seltalio.icairos.watch.presentation.components.CalendarDayViewContainer
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.model.OutDateStyle
import com.kizitonwose.calendarview.model.ScrollMode
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.utils.yearMonth
import java.util.Calendar
import java.util.Locale
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields

class CalendarView(private val context: Context, private val view: View) {

    /**
     * Receives the chosen days in list order, each as the epoch second of that day's midnight at
     * UTC.
     */
    interface OnSaveClick {
        fun onSaveClick(dates: List<Long>)
    }

    private val calendarHeader: ViewGroup = view.findViewById(R.id.calendar_header)
    private val calendarView: com.kizitonwose.calendarview.CalendarView = view.findViewById(R.id.calendar)
    private var currentMonth: TextView = view.findViewById(R.id.currentMonth)
    private var previousMonth: ImageView = view.findViewById(R.id.prevMonth)
    private var nextMonth: ImageView = view.findViewById(R.id.nextMonth)
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * The tap handler adds a date only when it is absent, so taps alone never duplicate an entry.
     */
    private var selectedDates = mutableListOf<LocalDate>()
    private var isEditing = false
    /**
     * Tracks the month on screen; both the arrow buttons and the scroll listener update it.
     */
    private var selectedMonth: YearMonth = LocalDate.now().yearMonth
    private val save: Button = view.findViewById(R.id.save)
    var onSaveClickListener: OnSaveClick? = null

    init {
        initializeViewComponents()
        initializeViewListeners()
    }

    private fun initializeViewComponents() {
        val weeks = DayOfWeek.values()
        // DayOfWeek ordinals start at Monday = 0, so a Sunday-first locale gives 6 and header
        // child 0 shows Sunday.
        val firstDayIndex = WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal
        for (i in 0 until calendarHeader.childCount) {
            val textView = calendarHeader.getChildAt(i) as? TextView
            // Header child i gets the day i places after the locale's first day of the week, so
            // the header matches the grid columns. Only the first two letters of each name are shown.
            textView?.text = weeks[(firstDayIndex + i) % 7].getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()).substring(0..1).capitalize()
        }
        calendarView.scrollMode = ScrollMode.PAGED
        calendarView.maxRowCount = 6
        calendarView.inDateStyle = InDateStyle.ALL_MONTHS
        calendarView.outDateStyle = OutDateStyle.END_OF_ROW
        // Each cell is a seventh of the full screen width and a sixth of calendar_height, which
        // matches the six-row maximum set above.
        calendarView.dayWidth = Resources.getSystem().displayMetrics.widthPixels / 7
        calendarView.dayHeight =
            context.resources.getDimensionPixelSize(R.dimen.calendar_height) / 6
        calendarView.hasBoundaries = true
        calendarView.dayBinder = object : DayBinder<CalendarDayViewContainer> {
            override fun create(view: View) = CalendarDayViewContainer(view)
            // Days of the shown month are white on a selected background when chosen, otherwise
            // dark gray. Spill-over days from neighbouring months are light gray, never marked
            // selected, and disabled if their date is in the selection.
            override fun bind(container: CalendarDayViewContainer, day: CalendarDay) {
                val date = day.date
                container.dayOfMonth?.text = date.dayOfMonth.toString()
                val selected = selectedDates.contains(date)
                if (day.owner == DayOwner.THIS_MONTH) {
                    if (selected) {
                        changeTextColor(container.dayOfMonth, R.color.white)
                    } else {
                        changeTextColor(container.dayOfMonth, R.color.darkGray)
                    }
                    container.background.isSelected = selected
                    container.background.isEnabled = true
                } else {
                    container.background.isSelected = false
                    container.background.isEnabled = !selected
                    changeTextColor(container.dayOfMonth, R.color.lightGray)
                }
                // Taps are ignored unless editing. The cell is restyled directly, so no rebind of
                // the grid is needed.
                container.background.setOnClickListener {
                    if (isEditing) {
                        if (selectedDates.contains(date)) {
                            selectedDates.remove(date)
                            changeTextColor(container.dayOfMonth, R.color.darkGray)
                            container.background.isSelected = false
                        } else {
                            selectedDates.add(date)
                            changeTextColor(container.dayOfMonth, R.color.white)
                            container.background.isSelected = true
                        }
                    }
                }
            }
        }
        // Scrolling is bounded to 100 months before and 10 months after the month shown at
        // creation.
        calendarView.setup(
            selectedMonth.minusMonths(100),
            selectedMonth.plusMonths(10),
            WeekFields.of(Locale.getDefault()).firstDayOfWeek
        )
        calendarView.scrollToMonth(selectedMonth)
        // Sets the title from the Calendar captured at construction, before any scroll listener
        // event has run.
        setMonthName()
    }

    internal fun changeTextColor(textView: TextView?, color: Int) {
        textView?.setTextColor(ContextCompat.getColor(context, color))
    }

    private fun initializeViewListeners() {
        previousMonth.setOnClickListener {
            // The arrows shift the month by one from the tracked value; the scroll listener then
            // sets it again to the month actually shown.
            selectedMonth = selectedMonth.minusMonths(1)
            calendarView.scrollToMonth(selectedMonth)
        }
        nextMonth.setOnClickListener {
            selectedMonth = selectedMonth.plusMonths(1)
            calendarView.scrollToMonth(selectedMonth)
        }
        save.setOnClickListener {
            // map builds a new list, so the listener gets no reference to selectedDates itself.
            onSaveClickListener?.onSaveClick(selectedDates.map {fromLocalDateToTimestampInSeconds(it)}.toMutableList())
        }
        // Runs after each paged scroll. The title is the localized standalone month name with its
        // first letter capitalized, followed by a space and the year.
        calendarView.monthScrollListener = {
            selectedMonth = it.yearMonth
            val title = it.yearMonth.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()).capitalize() + " " + it.year
            currentMonth.text = title
        }
    }

    fun showDates(dates: List<Long>) {
        // The previous selection is replaced, not merged. notifyCalendarChanged rebinds the
        // visible cells so their colours follow the new list.
        selectedDates = dates.map {fromTimestampInSecondsToString(it)}.toMutableList()
        calendarView.notifyCalendarChanged()
        view.visibility = View.VISIBLE
    }

    /**
     * Input is epoch seconds, so it is scaled to milliseconds; the day is read at UTC, as it is
     * saved, e.g. 86400 becomes 1970-01-02.
     */
    private fun fromTimestampInSecondsToString(date: Long): LocalDate {
        return Instant.ofEpochMilli(date * 1000).atZone(ZoneOffset.UTC).toLocalDate()
    }

    private fun fromLocalDateToTimestampInSeconds(date: LocalDate): Long{
        // Inverse of the conversion above, e.g. 1970-01-02 gives 86400000 ms / 1000 = 86400.
        return (date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()/1000)
    }

    fun hide() {
        view.visibility = View.GONE
    }

    /**
     * Existing selection and cell styling are left as they are; only tap handling and the save
     * button's visibility change.
     */
    fun setEditMode(isEditing: Boolean) {
        this.isEditing = isEditing
        save.visibility = if (isEditing) View.VISIBLE else View.GONE
    }

    private fun setMonthName() {
        val monthName = generateMonthText()
        currentMonth.text = monthName
    }

    /**
     * Only the first character is uppercased, and the rest of the month name is kept as the locale
     * returns it.
     */
    private fun generateMonthText(): String {
        val month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        val ellip = month?.substring(0, 1)?.uppercase()
        val remainingTxt = month?.substring(1)
        return ellip + remainingTxt + " " + calendar[Calendar.YEAR]
    }
}
