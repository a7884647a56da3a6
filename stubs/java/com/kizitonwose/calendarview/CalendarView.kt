// Stand-in for kizitonwose CalendarView 0.3.x (com.github.kizitonwose:CalendarView, threetenbp types),
// not served here at any version whose API fits.
// A small month grid: one month at a time, each day cell inflated from cv_dayViewResource and
// filled in through the DayBinder; it moves by scrollToMonth or a horizontal swipe and reports
// each month it comes to.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.model.OutDateStyle
import com.kizitonwose.calendarview.model.ScrollMode
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.seltalio.icairos.R
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth
import kotlin.math.abs

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The layout of a day cell. */
    var dayViewResource: Int = 0
        set(value) { field = value; rebuild() }

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; rebuild() }

    /** Told of each month the calendar comes to. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    var scrollMode: ScrollMode = ScrollMode.CONTINUOUS
    var hasBoundaries: Boolean = true

    var maxRowCount: Int = 6
        set(value) { field = value; rebuild() }
    var inDateStyle: InDateStyle = InDateStyle.ALL_MONTHS
        set(value) { field = value; rebuild() }
    var outDateStyle: OutDateStyle = OutDateStyle.END_OF_ROW
        set(value) { field = value; rebuild() }

    /** A day cell's width in pixels; 0 shares the calendar's width among the seven columns. */
    var dayWidth: Int = 0
        set(value) { field = value; rebuild() }

    /** A day cell's height in pixels; 0 wraps the cell's content. */
    var dayHeight: Int = 0
        set(value) { field = value; rebuild() }

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY

    /** The month shown, null until setup. */
    var currentMonth: CalendarMonth? = null
        private set

    private val boundDays = mutableListOf<Pair<ViewContainer, CalendarDay>>()

    private val swipes = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val month = currentMonth?.yearMonth ?: return false
            if (abs(dx) <= abs(e2.y - start.y)) return false
            scrollToMonth(if (dx < 0) month.plusMonths(1) else month.minusMonths(1))
            return true
        }
    })

    init {
        orientation = VERTICAL
        if (attrs != null) {
            val values = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0)
            dayViewResource = values.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
            values.recycle()
        }
    }

    /** Sets the months the calendar spans and the first day of its weeks, and shows the first month. */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        currentMonth = null
        show(startMonth)
    }

    /** Shows the month, kept within the months set up. */
    fun scrollToMonth(month: YearMonth) {
        val start = startMonth ?: return
        val end = endMonth ?: return
        show(if (month.isBefore(start)) start else if (month.isAfter(end)) end else month)
    }

    /** Binds every day cell again, e.g. after what the binder shows has changed. */
    fun notifyCalendarChanged() {
        val binder = binder() ?: return
        boundDays.forEach { (container, day) -> binder.bind(container, day) }
    }

    private fun rebuild() {
        currentMonth?.let { month -> currentMonth = null; show(month.yearMonth) }
    }

    private fun show(yearMonth: YearMonth) {
        if (currentMonth?.yearMonth == yearMonth) return
        val weeks = weeksOf(yearMonth)
        val month = CalendarMonth(yearMonth, weeks.map { it.filterNotNull() })
        currentMonth = month
        removeAllViews()
        boundDays.clear()
        val binder = binder()
        if (binder != null) {
            check(dayViewResource != 0) { "No value set for cv_dayViewResource" }
            val inflater = LayoutInflater.from(context)
            for (week in weeks) {
                val row = LinearLayout(context)
                row.orientation = HORIZONTAL
                for (day in week) {
                    val cell = inflater.inflate(dayViewResource, row, false)
                    cell.layoutParams = if (dayWidth > 0) {
                        LayoutParams(dayWidth, if (dayHeight > 0) dayHeight else LayoutParams.WRAP_CONTENT)
                    } else {
                        LayoutParams(0, if (dayHeight > 0) dayHeight else LayoutParams.WRAP_CONTENT, 1f)
                    }
                    if (day == null) {
                        cell.visibility = View.INVISIBLE
                    } else {
                        val container = binder.create(cell)
                        binder.bind(container, day)
                        boundDays += container to day
                    }
                    row.addView(cell)
                }
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        }
        monthScrollListener?.invoke(month)
    }

    /** The month's rows of seven cells; a cell is null where the date styles leave it empty. */
    private fun weeksOf(yearMonth: YearMonth): List<List<CalendarDay?>> {
        val first = yearMonth.atDay(1)
        val last = yearMonth.atEndOfMonth()
        val leading = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val inDates = inDateStyle == InDateStyle.ALL_MONTHS ||
            (inDateStyle == InDateStyle.FIRST_MONTH && yearMonth == startMonth)
        val cells = mutableListOf<CalendarDay?>()
        for (i in leading downTo 1) {
            cells += if (inDates) CalendarDay(first.minusDays(i.toLong()), DayOwner.PREVIOUS_MONTH) else null
        }
        for (day in 1..yearMonth.lengthOfMonth()) cells += CalendarDay(yearMonth.atDay(day), DayOwner.THIS_MONTH)
        var next = 1L
        val outDates = outDateStyle != OutDateStyle.NONE
        while (cells.size % 7 != 0) cells += if (outDates) CalendarDay(last.plusDays(next++), DayOwner.NEXT_MONTH) else null
        if (outDateStyle == OutDateStyle.END_OF_GRID) {
            while (cells.size < maxRowCount * 7) cells += CalendarDay(last.plusDays(next++), DayOwner.NEXT_MONTH)
        }
        return cells.chunked(7)
    }

    @Suppress("UNCHECKED_CAST")
    private fun binder(): DayBinder<ViewContainer>? = dayBinder as DayBinder<ViewContainer>?

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipes.onTouchEvent(ev) && ev.actionMasked != MotionEvent.ACTION_DOWN

    override fun onTouchEvent(event: MotionEvent): Boolean = swipes.onTouchEvent(event) || super.onTouchEvent(event)
}
