/*
 * Base for list screens that sit under a month calendar. It marks days that have items on a
 * CompactCalendarView and reloads the list when a day is tapped. Subclasses supply the items
 * through loadCalendarEvents and give each one a timestamp with getEventDate. The tapped day is
 * kept in selectedDate for their loadData to read, while the shared Calendar tracks the shown
 * month for the title.
 */
package com.seltalio.icairos.base.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.github.sundeepk.compactcalendarview.domain.Event

import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class CalendarFragment<Item> : ListFragment<ItemHeader<Item>>() {

    private var currentMonth: TextView? = null
    private var calendarView: CompactCalendarView? = null

    /**
     * Null until the first day tap; after that it is the last tapped day, set before loadData runs
     * so the reload can filter by it.
     */
    protected var selectedDate: Date? = null

    /**
     * Starts at the current time and is moved to the first day of each month scrolled to; it is
     * used only to build the title text.
     */
    private var calendar: Calendar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated; markers appear only if calendarView is already bound by
        // then, because every add goes through a null-safe call.
        loadEvents()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        currentMonth = view.findViewById(R.id.currentMonth)
        calendarView = view.findViewById(R.id.calendarView)
        // Created before setUpCalendarView, which builds the first title from it.
        calendar = Calendar.getInstance()

        setUpCalendarView()

        view.findViewById<View>(R.id.prevMonth).setOnClickListener {
            calendarView?.scrollLeft()
        }

        view.findViewById<View>(R.id.nextMonth).setOnClickListener {
            calendarView?.scrollRight()
        }
    }

    override fun releaseComponents() {
        calendarView = null
        super.releaseComponents()
    }

    override fun getMainView(): Int = R.layout.fragment_calendar

    /**
     * Menu icon when shown in the composite bar, back arrow in the single bar.
     */
    override fun getActionBarLeftIcon(): Int? = if(actionBar?.id == getCompositeActionBar()) R.drawable.ic_menu
    else R.drawable.ic_left

    override fun getActionBarMenu(): Int? = R.menu.list

    override fun getUseInfo(): HermesUseInfo? = null

    override fun getErrorMessage(): Int? = null

    abstract fun getEventDate(item: Item): Long?

    abstract fun loadCalendarEvents(onItemsLoad: OnItemsLoad<Item>)

    private fun loadEvents() {
        loadCalendarEvents(object : OnItemsLoad<Item> {

            override fun onSuccess(items: List<Item>) {
                // Clearing first keeps a repeated load from stacking duplicate markers.
                calendarView?.removeAllEvents()

                // Items whose getEventDate is null get no marker, and every other item adds a red
                // one, so two items on one day give two markers.
                items.forEach { item ->
                    getEventDate(item)?.let { eventDate ->
                        calendarView?.addEvent(
                            Event(
                                Color.RED,
                                eventDate
                            ), false
                        )
                    }
                }
            }

            override fun onError(error: String) {
                // The error text is not shown, only a fixed fading message, and any existing
                // markers stay.
                messageView?.showFadeMessage(R.string.unable_to_load_events)
            }
        })
    }

    private fun setUpCalendarView() {
        calendarView?.apply {
            setUseThreeLetterAbbreviation(true)
            setListener(object : CompactCalendarView.CompactCalendarViewListener {

                override fun onDayClick(dateClicked: Date) {
                    selectedDate = dateClicked
                    loadData()
                }

                override fun onMonthScroll(firstDayOfNewMonth: Date) {
                    calendar?.time = firstDayOfNewMonth
                    setMonthName()
                }

            })
        }

        // Writes the title once for the starting month, since onMonthScroll fires only on later
        // scrolls.
        setMonthName()
    }

    private fun setMonthName() {
        currentMonth?.text = generateMonthText()
    }

    private fun generateMonthText(): String {
        val currentMonth = calendar?.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Locale.getDefault()
        )
        // Capitalises only the first letter of the locale's month name, so "march" becomes
        // "March", followed by a space and the year.
        return "${currentMonth?.substring(0, 1)?.toUpperCase()}${currentMonth?.substring(1)} " +
                "${calendar?.get(Calendar.YEAR)}"
    }
}
