/*
 * Shows a list of watches with their usage data for a chosen date range, offering three range
 * modes: a year picked from a spinner, custom from/to dates picked in dialogs, and the last three
 * months. Each mode's click handler sets the shared fromDate and toDate fields, updates which
 * selectors are visible and which mode button is highlighted, then calls loadData. loadItems
 * passes the current bounds to watchPresenter. Initialization ends by clicking the trimester
 * button, so the last three months load first. Tapping a watch opens its detail screen.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.app.DatePickerDialog
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ItemsArrayAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.util.TimeFormatter
import com.seltalio.icairos.util.hideKeyboard
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.presentation.components.StatisticWatchUsesViewHolder
import com.seltalio.icairos.watch.presentation.components.YearsViewProvider
import java.util.Calendar

class StatisticsWatchUsesFragment : ListFragment<Watch>(), ItemsAdapter.OnItemClickListener {

    /**
     * Lazy so requireContext runs only on first use, which is in initializeViewComponents once the
     * fragment has a context.
     */
    private val years: ItemsArrayAdapter<Int> by lazy {
        ItemsArrayAdapter(YearsViewProvider(requireContext()))
    }
    /**
     * Range bounds in epoch milliseconds read by loadItems; both are 0 after switching to custom
     * dates until the user picks them.
     */
    private var fromDate = 0L
    private var toDate = 0L
    /**
     * Value text views inside the from and to rows, holding the picked dates; released in
     * releaseComponents.
     */
    private var minDate: TextView? = null
    private var maxDate: TextView? = null

    override fun getActionBarLeftIcon() = R.drawable.ic_left

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        requireView().findViewById<Spinner>(R.id.items)?.adapter = years

        initializeViewListeners()

        // Load years from current to last 10 years and set current year as selected
        val currYear = Calendar.getInstance().get(Calendar.YEAR)
        // If the current year is Y, the range Y-10..Y inclusive gives eleven entries, oldest
        // first.
        years.showItems((currYear - 10..currYear).toList())
        // A null position leaves the spinner selection untouched.
        val selectedIndex = years.getPositionFor(currYear)
        selectedIndex?.let {
            requireView().findViewById<Spinner>(R.id.items)?.setSelection(it.toInt())
        }

        // Set from/to labels
        requireView().findViewById<View>(R.id.from)?.findViewById<TextView>(R.id.title)
            ?.setText(R.string.from)
        requireView().findViewById<View>(R.id.to)?.findViewById<TextView>(R.id.title)
            ?.setText(R.string.to)

        minDate = requireView().findViewById<View>(R.id.from)?.findViewById(R.id.text)
        maxDate = requireView().findViewById<View>(R.id.to)?.findViewById(R.id.text)

        // The trimester click that ends initialization calls updateSelectorsVisibility with
        // defaults, so this spinner ends up hidden again.
        updateSelectorsVisibility(itemsVisibility = View.VISIBLE)

        //load default trimester
        requireView().findViewById<TextView>(R.id.trimester)?.performClick()
    }

    private fun initializeViewListeners() {
        // Year mode reads the spinner's current item and casts it to Int, so the adapter must hold
        // Ints.
        requireView().findViewById<TextView>(R.id.year)?.setOnClickListener {
            updateSelectorsVisibility(itemsVisibility = View.VISIBLE)
            updateSelectedRange(isYearSelected = true)
            val year = requireView().findViewById<Spinner>(R.id.items).selectedItem as Int
            setBoundaryDatesFromYear(year)
            loadData()
        }

        // Custom mode clears both labels and zeroes both bounds, then loads at once with 0 for
        // both bounds before any date is picked.
        requireView().findViewById<TextView>(R.id.custom_dates)?.setOnClickListener {
            minDate?.text = ""
            maxDate?.text = ""
            fromDate = 0
            toDate = 0
            updateSelectorsVisibility(
                fromVisibility = View.VISIBLE,
                toVisibility = View.VISIBLE
            )
            updateSelectedRange(isCustomDates = true)
            loadData()
        }

        requireView().findViewById<TextView>(R.id.trimester)?.setOnClickListener {
            setBoundaryDatesFromLastThreeMonths()
            updateSelectorsVisibility()
            updateSelectedRange(isTrimesterSelected = true)
            loadData()
        }

        // Picking a year recomputes the bounds and reloads, but does not change which mode button
        // is highlighted.
        requireView().findViewById<Spinner>(R.id.items)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    setBoundaryDatesFromYear(years.getItem(position))
                    loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }
            }

        // Both rows open a picker; the boolean tells the callback whether to set fromDate or
        // toDate.
        requireView().findViewById<View>(R.id.from)?.setOnClickListener {
            minDate?.let { showDateDialog(it, true) }
        }

        requireView().findViewById<View>(R.id.to)?.setOnClickListener {
            maxDate?.let { showDateDialog(it, false) }
        }
    }

    /**
     * Detaches the adapter and drops the text view references before the base class releases its
     * own components.
     */
    override fun releaseComponents() {
        requireView().findViewById<Spinner>(R.id.items)?.adapter = null
        maxDate = null
        minDate = null
        super.releaseComponents()
    }

    /**
     * Each omitted argument defaults to GONE, so callers name only the selectors that should stay
     * visible.
     */
    private fun updateSelectorsVisibility(
        itemsVisibility: Int = View.GONE,
        fromVisibility: Int = View.GONE,
        toVisibility: Int = View.GONE
    ) {
        requireView().findViewById<Spinner>(R.id.items)?.visibility = itemsVisibility
        requireView().findViewById<View>(R.id.from)?.visibility = fromVisibility
        requireView().findViewById<View>(R.id.to)?.visibility = toVisibility
    }

    /**
     * Callers pass exactly one true flag, so only one mode button shows as selected.
     */
    private fun updateSelectedRange(
        isYearSelected: Boolean = false,
        isCustomDates: Boolean = false,
        isTrimesterSelected: Boolean = false
    ) {
        requireView().findViewById<TextView>(R.id.year)?.isSelected = isYearSelected
        requireView().findViewById<TextView>(R.id.custom_dates)?.isSelected = isCustomDates
        requireView().findViewById<TextView>(R.id.trimester)?.isSelected = isTrimesterSelected
    }

    private fun setBoundaryDatesFromYear(year: Int) {
        val calendar = Calendar.getInstance()

        // From 1 January 00:00:00.000 to 31 December 23:59:59.999 of that year.
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0)
        // Calendar.set leaves the milliseconds from getInstance in place, so they are set
        // explicitly at both ends.
        calendar[Calendar.MILLISECOND] = 0
        fromDate = calendar.timeInMillis
        calendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59)
        calendar[Calendar.MILLISECOND] = 999
        toDate = calendar.timeInMillis
    }

    /**
     * toDate is the current moment and fromDate is the same time three months earlier;
     * Calendar.add clamps the day, so the 31st of May becomes the 28th or 29th of February.
     */
    private fun setBoundaryDatesFromLastThreeMonths() {
        val calendar = Calendar.getInstance()

        toDate = calendar.timeInMillis
        calendar.add(Calendar.MONTH, -3)
        fromDate = calendar.timeInMillis
    }

    private fun setBoundaryDatesFromDate(date: String, isFromDate: Boolean) {
        // The pattern matches the text written by showDateDialog's callback.
        val millis = TimeFormatter.parseDate(date, "dd/MM/yyyy").time
        if (isFromDate) {
            fromDate = millis
        } else if (!isFromDate) {
            toDate = millis
        }
    }

    override fun getOnItemClickListener() = this

    override fun getViewHolderProvider() =
        ViewHolderProvider(StatisticWatchUsesViewHolder::class.java, R.layout.list_item_26)

    override fun getItemDecoration() = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

    override fun getMainView() = R.layout.fragment_watch_uses_statistics

    /**
     * An error is shown as an empty list; other response types call neither callback, and nothing
     * is loaded while watchPresenter is null.
     */
    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<Watch>) {
        watchPresenter?.loadUsesData(fromDate, toDate) {
            when (it) {
                is Response.Success -> onItemsLoad.onSuccess(it.data)
                is Response.Error -> onItemsLoad.onSuccess(emptyList())
                else -> Unit
            }
        }
    }

    override fun getErrorMessage() = null

    /**
     * Only Watch items navigate, passing the watch id to the detail fragment.
     */
    override fun onItemClick(view: View, item: Any) {
        if (item is Watch) {
            navigator.openFragment(
                CategoriesFragmentFactory(
                    WatchDetailFragment(),
                    item.id,
                    R.string.file
                )
            )
        }
    }

    private fun showDateDialog(textView: TextView, isFromDate: Boolean) {
        textView.hideKeyboard()

        val calendar = Calendar.getInstance()
        // The picker opens on today. Its month is zero-based, hence the +1 when formatting, so
        // picking day 5 of month index 2 writes 05/03/ followed by the year.
        DatePickerDialog(
            requireContext(),
            { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                textView.text = String.format("%02d/%02d/%d", dayOfMonth, month + 1, year)

                // Use the picked date as the start or end of the range
                setBoundaryDatesFromDate(textView.text.toString(), isFromDate)

                // Reloads right after one bound changes, so the other bound may still be 0.
                loadData()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

}
