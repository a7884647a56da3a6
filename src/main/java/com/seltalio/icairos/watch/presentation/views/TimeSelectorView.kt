/*
 * Drives a time-of-day picker made of six snapping RecyclerView columns, one for each digit of
 * hours, minutes and seconds, each filled by an ItemsAdapter with (color resource, digit string)
 * pairs. Construction finds the columns and loads the digit arrays. It then installs layout
 * managers, adapters and snap helpers, fills the columns, and adds listeners that keep the hour at
 * or below 23. showTime scrolls the columns to a timestamp's digits, and getTime reads the
 * selected digits back into a timestamp for today. start runs a main-thread loop that shows the
 * current time every second until stop or release clears the shared running flag.
 */
package com.seltalio.icairos.watch.presentation.views

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ScrollableLayoutManager
import com.seltalio.icairos.base.components.SnapHelperOneByOne
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.watch.presentation.components.HourViewProvider
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view must hold hours, minutes and seconds containers, each with left and right
 * RecyclerViews, plus hours_divider and minutes_divider. digitColor is a color resource id,
 * resolved through ContextCompat.getColor, not a packed ARGB value.
 */
class TimeSelectorView(
    private val context: Context,
    private val view: View,
    private var digitColor: Int = R.color.darkGray
) {
    /**
     * Nullable because the layout may lack a main title, so showTitle and hideMainTitle do nothing
     * in that case.
     */
    private val title: TextView?

    private val leftHoursRecyclerView: RecyclerView
    private val rightHoursRecyclerView: RecyclerView
    private val leftMinutesRecyclerView: RecyclerView
    private val rightMinutesRecyclerView: RecyclerView
    private val leftSecondsRecyclerView: RecyclerView
    private val rightSecondsRecyclerView: RecyclerView



    /**
     * All six adapters use the same holder provider and item layout. They are created on first
     * access, which happens in initializeViewComponents.
     */
    private val leftHours by lazy {
        ItemsAdapter(ViewHolderProvider(HourViewProvider::class.java, R.layout.list_item_24))
    }
    private val rightHours by lazy {
        ItemsAdapter(ViewHolderProvider(HourViewProvider::class.java, R.layout.list_item_24))
    }

    private val leftMinutes by lazy {
        ItemsAdapter(ViewHolderProvider(HourViewProvider::class.java, R.layout.list_item_24))
    }
    private val rightMinutes by lazy {
        ItemsAdapter(ViewHolderProvider(HourViewProvider::class.java, R.layout.list_item_24))
    }

    private val leftSeconds by lazy {
        ItemsAdapter(ViewHolderProvider(HourViewProvider::class.java, R.layout.list_item_24))
    }
    private val rightSeconds by lazy {
        ItemsAdapter(ViewHolderProvider(HourViewProvider::class.java, R.layout.list_item_24))
    }

    private val hoursDivider: TextView
    private val minutesDivider: TextView

    /**
     * Position i of each array must hold the digit i. showTime scrolls to the digit value as a
     * position, and getTime parses the string at the selected position.
     */
    private val zeroToTwo: Array<String>
    private val zeroToFive: Array<String>
    private val zeroToNine: Array<String>

    /**
     * Shared between the loop launched by start and stop. The loop checks it once per tick.
     */
    private var running: AtomicBoolean

    init {
        this.title = view.findViewById(R.id.title)

        leftHoursRecyclerView = view.findViewById<View>(R.id.hours).findViewById(R.id.left)
        rightHoursRecyclerView = view.findViewById<View>(R.id.hours).findViewById(R.id.right)

        leftMinutesRecyclerView = view.findViewById<View>(R.id.minutes).findViewById(R.id.left)
        rightMinutesRecyclerView = view.findViewById<View>(R.id.minutes).findViewById(R.id.right)

        leftSecondsRecyclerView = view.findViewById<View>(R.id.seconds).findViewById(R.id.left)
        rightSecondsRecyclerView = view.findViewById<View>(R.id.seconds).findViewById(R.id.right)

        this.hoursDivider = view.findViewById(R.id.hours_divider)
        this.minutesDivider = view.findViewById(R.id.minutes_divider)

        zeroToTwo = context.resources.getStringArray(R.array.from_zero_to_two)
        zeroToFive = context.resources.getStringArray(R.array.from_zero_to_five)
        zeroToNine = context.resources.getStringArray(R.array.from_zero_to_nine)

        running = AtomicBoolean(false)

        // Components must come first because the listeners call checkTimeBoundaries, which reads
        // the layout managers and adapters set there.
        initializeViewComponents()
        initializeViewListeners()
    }

    private fun initializeViewComponents() {
        view.findViewById<View>(R.id.hours)?.findViewById<TextView>(R.id.title)?.text = context.getString(R.string.hours)
        view.findViewById<View>(R.id.minutes)?.findViewById<TextView>(R.id.title)?.text = context.getString(R.string.minutes)
        view.findViewById<View>(R.id.seconds)?.findViewById<TextView>(R.id.title)?.text = context.getString(R.string.seconds)

        leftHoursRecyclerView.layoutManager = ScrollableLayoutManager(context)
        rightHoursRecyclerView.layoutManager = ScrollableLayoutManager(context)

        leftMinutesRecyclerView.layoutManager = ScrollableLayoutManager(context)
        rightMinutesRecyclerView.layoutManager = ScrollableLayoutManager(context)

        leftSecondsRecyclerView.layoutManager = ScrollableLayoutManager(context)
        rightSecondsRecyclerView.layoutManager = ScrollableLayoutManager(context)

        leftHoursRecyclerView.adapter = leftHours
        rightHoursRecyclerView.adapter = rightHours

        leftMinutesRecyclerView.adapter = leftMinutes
        rightMinutesRecyclerView.adapter = rightMinutes

        leftSecondsRecyclerView.adapter = leftSeconds
        rightSecondsRecyclerView.adapter = rightSeconds


        // Each column gets its own snap helper instance, because a snap helper attaches to a
        // single RecyclerView.
        SnapHelperOneByOne().attachToRecyclerView(leftHoursRecyclerView)
        SnapHelperOneByOne().attachToRecyclerView(rightHoursRecyclerView)

        SnapHelperOneByOne().attachToRecyclerView(leftMinutesRecyclerView)
        SnapHelperOneByOne().attachToRecyclerView(rightMinutesRecyclerView)

        SnapHelperOneByOne().attachToRecyclerView(leftSecondsRecyclerView)
        SnapHelperOneByOne().attachToRecyclerView(rightSecondsRecyclerView)

        // Fills every column with its digits in the constructor's color.
        setCounters()
    }

    private fun initializeViewListeners() {
        // Only the hour columns get listeners, because only the hours pair can form an invalid
        // value. Minutes and seconds pair 0-5 with 0-9, so every combination is valid.
        leftHoursRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                checkTimeBoundaries()
            }
        })
        rightHoursRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                checkTimeBoundaries()
            }
        })

    }

    /**
     * Stops the clock loop first, then detaches every adapter so the columns no longer hold them.
     */
    fun release() {
        stop()
        leftHoursRecyclerView.adapter = null
        rightHoursRecyclerView.adapter = null

        leftMinutesRecyclerView.adapter = null
        rightMinutesRecyclerView.adapter = null

        leftSecondsRecyclerView.adapter = null
        rightSecondsRecyclerView.adapter = null
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }

    /**
     * Only VISIBLE counts, so an INVISIBLE view also returns false.
     */
    fun isVisible(): Boolean {
        return view.visibility == View.VISIBLE
    }

    fun hideMainTitle() {
        title?.visibility = View.GONE
    }
    fun hideTitles() {
        hideMainTitle()
        view.findViewById<View>(R.id.hours)?.findViewById<TextView>(R.id.title)?.visibility = View.GONE
        view.findViewById<View>(R.id.minutes)?.findViewById<TextView>(R.id.title)?.visibility = View.GONE
        view.findViewById<View>(R.id.seconds)?.findViewById<TextView>(R.id.title)?.visibility = View.GONE
    }

    // Keeps the hours at or below 23: a right digit above 3 after a left 2 is reset to 0.
    private fun checkTimeBoundaries() {
        // Runs on every scroll state change of either hour column, so it reads whichever item is
        // first visible at that moment.
        val upperLeft =
            (leftHoursRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()
        val upperRight =
            (rightHoursRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()

        // An empty slot or out-of-range position gives a null item, which is treated as digit 0.
        val hoursStr = leftHours.getItemAt(upperLeft)?.second
        val hours = if (hoursStr != null) Integer.parseInt(
            hoursStr
        ) else 0
        val hours2Str = rightHours.getItemAt(upperRight)?.second
        val hours2 = if (hours2Str != null) Integer.parseInt(hours2Str) else 0

        // Position 0 holds "0", so a reading of 27 jumps without animation to 20.
        if (hours == 2 && hours2 > 3) {
            rightHoursRecyclerView.scrollToPosition(0)
        }
    }

    fun showTitle(title: String) {
        this.title?.text = title
        this.title?.visibility = View.VISIBLE
    }

    /**
     * Uses the default time zone and the 24-hour field. For example, 14:37:05 scrolls the columns
     * to positions 1,4 / 3,7 / 0,5.
     */
    fun showTime(time: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val hours = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)
        val seconds = calendar.get(Calendar.SECOND)
        leftHoursRecyclerView.scrollToPosition(getLeftDigit(hours))
        rightHoursRecyclerView.scrollToPosition(getRightDigit(hours))

        leftMinutesRecyclerView.scrollToPosition(getLeftDigit(minutes))
        rightMinutesRecyclerView.scrollToPosition(getRightDigit(minutes))

        leftSecondsRecyclerView.scrollToPosition(getLeftDigit(seconds))
        rightSecondsRecyclerView.scrollToPosition(getRightDigit(seconds))
    }

    /**
     * Tens digit by integer division, for example 37 / 10 = 3.
     */
    private fun getLeftDigit(value: Int) : Int {
        return value / 10
    }

    /**
     * Units digit by remainder, for example 37 % 10 = 7.
     */
    private fun getRightDigit(value: Int) : Int {
        return value % 10
    }

    /**
     * Takes a color resource id. Every item carries its color, so all columns are resubmitted to
     * pick up the change.
     */
    fun setDigitColor(color: Int) {
        this.digitColor = color
        setCounters()
    }

    /**
     * Pairs each digit string with the current color resource. The dividers are tinted with the
     * same resource.
     */
    private fun setCounters() {
        hoursDivider.setTextColor(ContextCompat.getColor(context, this.digitColor))
        minutesDivider.setTextColor(ContextCompat.getColor(context, this.digitColor))

        leftHours.showItems(zeroToTwo.map { Pair(this.digitColor, it) })
        rightHours.showItems(zeroToNine.map { Pair(this.digitColor, it) })

        leftMinutes.showItems(zeroToFive.map { Pair(this.digitColor, it) })
        rightMinutes.showItems(zeroToNine.map { Pair(this.digitColor, it) })

        leftSeconds.showItems(zeroToFive.map { Pair(this.digitColor, it) })
        rightSeconds.showItems(zeroToNine.map { Pair(this.digitColor, it) })
    }

    /**
     * Toggles user scrolling on all six columns. start disables it, and nothing in this class
     * turns it back on except a later call here.
     */
    fun enableView(isEnabled: Boolean) {
        (leftHoursRecyclerView.layoutManager as ScrollableLayoutManager).setScrollEnabled(isEnabled)
        (rightHoursRecyclerView.layoutManager as ScrollableLayoutManager).setScrollEnabled(isEnabled)

        (leftMinutesRecyclerView.layoutManager as ScrollableLayoutManager).setScrollEnabled(isEnabled)
        (rightMinutesRecyclerView.layoutManager as ScrollableLayoutManager).setScrollEnabled(isEnabled)

        (leftSecondsRecyclerView.layoutManager as ScrollableLayoutManager).setScrollEnabled(isEnabled)
        (rightSecondsRecyclerView.layoutManager as ScrollableLayoutManager).setScrollEnabled(isEnabled)
    }

    /**
     * Each column contributes the digit at its first visible position. A missing item counts as 0,
     * as in checkTimeBoundaries.
     */
    fun getTime(): Long {
        val leftHoursPosition =
            (this.leftHoursRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()
        val rightHoursPosition =
            (this.rightHoursRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()

        val leftMinutesPosition =
            (this.leftMinutesRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()
        val rightMinutesPosition =
            (this.rightMinutesRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()

        val leftSecondsPosition =
            (this.leftSecondsRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()
        val rightSecondsPosition =
            (this.rightSecondsRecyclerView.layoutManager as ScrollableLayoutManager).findFirstVisibleItemPosition()

        val leftHoursStr = leftHours.getItemAt(leftHoursPosition)?.second
        val leftHours = if (leftHoursStr != null) Integer.parseInt(
            leftHoursStr
        ) else 0
        val rightHoursStr = rightHours.getItemAt(rightHoursPosition)?.second
        val rightHours = if (rightHoursStr != null) Integer.parseInt(rightHoursStr) else 0

        val leftMinutesStr = leftMinutes.getItemAt(leftMinutesPosition)?.second
        val leftMinutes = if (leftMinutesStr != null) Integer.parseInt(
            leftMinutesStr
        ) else 0
        val rightMinutesStr = rightMinutes.getItemAt(rightMinutesPosition)?.second
        val rightMinutes = if (rightMinutesStr != null) Integer.parseInt(rightMinutesStr) else 0

        val leftSecondsStr = leftSeconds.getItemAt(leftSecondsPosition)?.second
        val leftSeconds = if (leftSecondsStr != null) Integer.parseInt(
            leftSecondsStr
        ) else 0
        val rightSecondsStr = rightSeconds.getItemAt(rightSecondsPosition)?.second
        val rightSeconds = if (rightSecondsStr != null) Integer.parseInt(rightSecondsStr) else 0


        // Selected time of day, applied to today's midnight
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Digits 1,4 / 3,7 / 0,5 give 36000 + 14400 + 1800 + 420 + 5 = 52625 seconds, which is
        // 14:37:05. Because add is used, a total past one day, such as an hour reading of 29,
        // carries into the next day.
        calendar.add(
            Calendar.SECOND,
            (rightSeconds + leftSeconds * 10) + rightMinutes * 1 * 60 + leftMinutes * 10 * 60 + rightHours * 1 * 60 * 60 + leftHours * 10 * 60 * 60
        )
        return calendar.timeInMillis
    }

    /**
     * Disables dragging, then launches a loop on the main dispatcher that shows the current time
     * and waits one second. Each call launches another loop, and all of them end at their next
     * check after the flag is cleared.
     */
    fun start(){
        running.getAndSet(true)
        enableView(false)
        CoroutineScope(Dispatchers.Main).launch {
            while (running.get()){
                showTime(System.currentTimeMillis())
                delay(1000)
            }
        }
    }
    /**
     * Only clears the flag. A running loop exits after its current delay, and scrolling stays
     * disabled.
     */
    fun stop(){
        running.getAndSet(false)
    }

    /**
     * Scales the whole picker around its pivot in both axes, then asks for a new layout pass.
     */
    fun scale(factor: Float) {
        view.scaleX = factor
        view.scaleY = factor
        view.requestLayout()
    }

}
