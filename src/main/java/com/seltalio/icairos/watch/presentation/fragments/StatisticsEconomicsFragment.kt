/*
 * Shows economic statistics for watches, made of header totals, a purchases-versus-sales bar
 * chart, a combined bar and line chart of purchase price against market value, and a watch list
 * filtered by a price range seek bar. The year, month and trimester tabs set `range`, and the year
 * spinner sets `selectedYear`. Both feed loadEconomicData, whose successful result goes through
 * showEconomicData. showEconomicData rebuilds both charts, resets the seek bar to the data's price
 * span and then calls loadData. loadItems reads the seek bar's current selection for
 * filterWatches. The axis formatters read the shared fields `range` and `currency` each time a
 * label is drawn.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ItemsArrayAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.util.getFormattedPrice
import com.seltalio.icairos.util.isNullOrEmpty
import com.seltalio.icairos.watch.domain.model.Economics
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.presentation.components.StatisticEconomicsWatchViewHolder
import com.seltalio.icairos.watch.presentation.components.YearsViewProvider
import com.seltalio.icairos.watch.presentation.views.StatisticValueView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.StackedValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.florescu.android.rangeseekbar.RangeSeekBar
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Serves as its own list item click listener, as getOnItemClickListener returns this.
 */
class StatisticsEconomicsFragment : ListFragment<Watch>(), ItemsAdapter.OnItemClickListener {

    /**
     * Holds one of the companion constants MONTH, YEAR or TRIMESTER. getMinXValue, getMaxXValue
     * and the x-axis formatter read it, so the click handlers set it before calling
     * updateSelectedRange.
     */
    private var range = YEAR
    /**
     * Starts at the current calendar year, and only the spinner's selection listener changes it
     * afterwards.
     */
    private var selectedYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Lazy, so requireContext is only reached when the adapter is first used in
     * initializeViewComponents.
     */
    private val years: ItemsArrayAdapter<Int> by lazy { ItemsArrayAdapter<Int>(
        YearsViewProvider(requireContext())
    ) }
    /**
     * The left-axis formatter appends whatever this holds when it formats a label, so labels drawn
     * before loadDefaultCurrency succeeds use the initial value.
     */
    private var currency = ""

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        requireView().findViewById<Spinner>(R.id.items)?.adapter = years

        // The inclusive range yields eleven years; for a current year Y it lists Y-10 through Y in
        // ascending order.
        years.showItems((selectedYear - 10..selectedYear).toList())
        // getPositionFor can return null, in which case the spinner keeps its default selection.
        val selectedYearPosition = years.getPositionFor(selectedYear)
        if(selectedYearPosition != null) {
            requireView().findViewById<Spinner>(R.id.items)?.setSelection(selectedYearPosition)
        }

        // Only a Success response replaces the currency; any other response leaves the previous
        // value.
        configuration.loadDefaultCurrency {
            if(it is Response.Success) this.currency = it.data
        }

        // Charts are set up before the first load so that their axes, listeners and markers exist
        // when data arrives.
        initializeCharts()
        initializeViewListeners()

        // Starts in year mode: the year tab is marked selected and the first economic data load is
        // triggered.
        updateSelectedRange(isYearSelected = true)
    }

    private fun initializeViewListeners() {
        requireView().findViewById<TextView>(R.id.year)?.setOnClickListener {
            // Year mode hides the spinner, while the month and trimester handlers below make it
            // visible.
            range = YEAR
            requireView().findViewById<Spinner>(R.id.items)?.visibility = View.GONE
            updateSelectedRange(isYearSelected = true)
        }
        requireView().findViewById<TextView>(R.id.month)?.setOnClickListener {
            range = MONTH
            requireView().findViewById<Spinner>(R.id.items)?.visibility = View.VISIBLE
            updateSelectedRange(isMonthSelected = true)
        }
        requireView().findViewById<TextView>(R.id.trimester)?.setOnClickListener {
            range = TRIMESTER
            requireView().findViewById<Spinner>(R.id.items)?.visibility = View.VISIBLE
            updateSelectedRange(isTrimesterSelected = true)
        }

        requireView().findViewById<RangeSeekBar<Number>>(R.id.price_seek_bar)?.setOnRangeSeekBarChangeListener(
            object : RangeSeekBar.OnRangeSeekBarChangeListener<Number> {
                override fun onRangeSeekBarValuesChanged(
                    bar: RangeSeekBar<*>,
                    minValue: Number,
                    maxValue: Number
                ) {
                    // The price label is refreshed on every reported change, including
                    // intermediate drag positions.
                    setMinAndMaxValues(minValue.toDouble(), maxValue.toDouble())

                    // initializeSeekBar enables notifications while dragging, so this fires
                    // repeatedly during a drag; loadData runs only once the bar is no longer
                    // pressed.
                    if(!bar.isPressed)
                        loadData()
                }
            })

        requireView().findViewById<Spinner>(R.id.items)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Maps the spinner position back to a year through the adapter and reloads the
                // economic data for it.
                selectedYear = years.getItem(position) as Int
                loadEconomicData()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    override fun releaseComponents() {
        // Detaches the year adapter from the spinner before the base class releases its
        // components.
        requireView().findViewById<Spinner>(R.id.items)?.adapter = null
        super.releaseComponents()
    }

    /**
     * Each caller passes exactly one flag as true, so one tab ends up selected. Every call also
     * reloads the economic data for the current range and year.
     */
    private fun updateSelectedRange(isYearSelected: Boolean = false, isMonthSelected: Boolean = false,
                                    isTrimesterSelected: Boolean = false) {
        requireView().findViewById<TextView>(R.id.year)?.isSelected = isYearSelected
        requireView().findViewById<TextView>(R.id.month)?.isSelected = isMonthSelected
        requireView().findViewById<TextView>(R.id.trimester)?.isSelected = isTrimesterSelected
        loadEconomicData()
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener {
        return this
    }

    override fun getViewHolderProvider(): ViewHolderProvider<Watch> {
        return ViewHolderProvider(
            StatisticEconomicsWatchViewHolder::class.java,
            R.layout.list_item_27
        )
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<Watch>) {
        // The bounds are the seek bar's selected values as Float, or null when the bar is not
        // found.
        watchPresenter?.filterWatches(requireView().findViewById<RangeSeekBar<Number>>(
            R.id.price_seek_bar)?.selectedMinValue?.toFloat(),
            requireView().findViewById<RangeSeekBar<Number>>(R.id.price_seek_bar)?.selectedMaxValue?.toFloat()) {
            // An Error is delivered as an empty successful list, so a failed filter shows no
            // watches; getErrorMessage returns null as well.
            when (it) {
                is Response.Success -> onItemsLoad.onSuccess(it.data)
                is Response.Error -> onItemsLoad.onSuccess(emptyList())
            }
        }
    }

    private fun loadEconomicData() {
        // Only a Success result is rendered; otherwise the charts and header keep what they last
        // showed.
        watchPresenter?.loadEconomicData(range, selectedYear) {
            if(it is Response.Success) showEconomicData(it.data)
        }
    }

    private fun showEconomicData(data: Economics) {
        showHeaderValues(data)

        // Charts are reinitialized first so the x-axis bounds match the current range before data
        // is set. The seek bar is then reset to the data's full price span, which discards any
        // earlier user selection before loadData runs.
        initializeCharts()
        initializeSeekBar(data.minPriceValue.toFloat(), data.maxPriceValue.toFloat())
        showPurchaseAndSalesData(data.purchaseData, data.salesData)
        showPriceAndMarketData(data.priceData, data.marketData)

        loadData()
    }

    private fun showHeaderValues(data: Economics) {
        // Both header totals are the sum of every value in the respective map, converted to Double
        // for formatting.
        requireView().findViewById<TextView>(R.id.market_value_value)?.text = getFormattedPrice(requireContext(),
            data.marketData.values.sum().toDouble())
        requireView().findViewById<TextView>(R.id.purchase_value_value)?.text = getFormattedPrice(requireContext(),
            data.purchaseData.values.sum().toDouble())
    }

    private fun initializeCharts() {
        initializePurchaseSalesChart()
        initializeCostMarketValueChart()
    }

    private fun initializePurchaseSalesChart() {
        val chart = requireView().findViewById<BarChart>(R.id.purchases_sales)
        chart?.description?.isEnabled = false

        // Arguments are left, top, right and bottom extra offsets, leaving room beside and below
        // the plot.
        chart?.setExtraOffsets(10F, 0F, 10F, 20F)

        // Tapping a value highlights it, and the highlight drives the marker; tapping empty space
        // clears the highlight.
        chart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                requireView().findViewById<BarChart>(R.id.purchases_sales)?.highlightValue(null)
                Log.i("Entry selected", "Nothing selected.")
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                requireView().findViewById<BarChart>(R.id.purchases_sales)?.highlightValue(h)
                Log.i("Entry selected", e.toString())
            }
        })

        // Touch stays on for highlighting, while drag, scale and pinch zoom are off so the view
        // stays on the fixed axis bounds.
        chart?.setTouchEnabled(true)
        chart?.isDragEnabled = false
        chart?.setScaleEnabled(false)
        chart?.setPinchZoom(false)

        // The marker view receives the chart reference before it is attached as the chart's
        // marker.
        val statisticValue = StatisticValueView(requireContext(), R.layout.element_statistic_value)
        statisticValue.chartView = chart

        chart?.marker = statisticValue

        initializeAxis(chart)
    }

    private fun initializeCostMarketValueChart() {
        val chart = requireView().findViewById<CombinedChart>(R.id.cost)
        chart?.description?.isEnabled = false

        chart?.setExtraOffsets(10F, 0F, 10F, 20F)

        chart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                requireView().findViewById<CombinedChart>(R.id.cost)?.highlightValue(null)
                Log.i("Entry selected", "Nothing selected.")
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                requireView().findViewById<CombinedChart>(R.id.cost)?.highlightValue(h)
                Log.i("Entry selected", e.toString())
            }
        })

        chart?.setTouchEnabled(true)
        chart?.isDragEnabled = false
        chart?.setScaleEnabled(false)
        chart?.setPinchZoom(false)

        val statisticValue = StatisticValueView(requireContext(), R.layout.element_statistic_value)
        statisticValue.chartView = chart

        chart?.marker = statisticValue

        // Bars are drawn first so the market value line is painted over them.
        chart?.drawOrder = arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE)

        initializeAxis(chart)
    }

    /**
     * Shared by both charts; it also restarts a one-second Y animation on each call.
     */
    private fun initializeAxis(chart: BarLineChartBase<*>?) {
        val leftAxis = chart?.axisLeft
        val xAxis = chart?.xAxis

        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        // The bounds leave one empty unit at each end. In YEAR mode, with current year Y, the axis
        // runs from Y-11 to Y+1, so Y-10 through Y lie inside. In MONTH mode it runs from 0 to 13,
        // leaving 1 to 12 inside, and otherwise from 0 to 5, leaving 1 to 4 inside.
        xAxis?.axisMinimum = getMinXValue()
        xAxis?.axisMaximum = getMaxXValue()
        xAxis?.setDrawGridLines(false)
        xAxis?.setDrawAxisLine(false)
        // A granularity of 1 keeps labels on whole numbers, one per unit.
        xAxis?.granularity = 1f
        // The padding values at both ends of the axis get no label
        xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return if(axis != null && value == axis.mAxisMinimum) "" else
                {
                    // Other values print without decimals; in trimester mode 3f becomes "3T",
                    // otherwise "3".
                    if(axis != null && value == axis.mAxisMaximum) "" else
                        if(range == TRIMESTER) String.format("%.0f", value) + "T" else
                            String.format("%.0f", value)
                }
            }
        }

        // Adds space below the lowest value, expressed as a percentage of the axis range.
        leftAxis?.spaceBottom = 10f
        leftAxis?.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Labels show magnitudes, so the negative sales bars read as positive amounts; for
                // example -1500.5 becomes "1,500.5 " followed by the currency.
                val absValue = if(value < 0) value * -1 else value
                return DecimalFormat("#,###.#").format(absValue) + " "+ currency
            }
        }

        val rightAxis = chart?.axisRight
        rightAxis?.isEnabled = false

        chart?.animateY(1000)
    }

    private fun getMinXValue() : Float {
        // Uses the current calendar year rather than selectedYear, so in year mode the axis always
        // ends at the present year.
        return if(range == YEAR) (Calendar.getInstance().get(Calendar.YEAR) - 11).toFloat() else 0f
    }

    private fun getMaxXValue() : Float {
        return when(range) {
            YEAR -> Calendar.getInstance().get(Calendar.YEAR).toFloat() + 1
            MONTH -> 13f
            else -> 5f
        }
    }

    /**
     * Map keys become x positions and values become bar heights, so keys must fall within the
     * bounds from getMinXValue and getMaxXValue to be visible.
     */
    private fun showPurchaseAndSalesData(purchaseData: Map<Int, Float>, salesData: Map<Int, Float>) {
        val entriesGroup1 = ArrayList<BarEntry>()
        val entriesGroup2 = ArrayList<BarEntry>()

        purchaseData.forEach {
            entriesGroup1.add(
                BarEntry(it.key.toFloat(), it.value)
            )
        }
        // Sales are drawn below the axis as negative bars
        salesData.forEach {
            entriesGroup2.add(
                BarEntry(it.key.toFloat(), it.value * -1)
            )
        }

        val set1 = BarDataSet(entriesGroup1, getString(R.string.purchases))
        set1.setDrawValues(false)
        set1.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)

        val set2 = BarDataSet(entriesGroup2, getString(R.string.sales))
        set2.setDrawValues(false)
        set2.color = ContextCompat.getColor(requireContext(), R.color.colorSelected)

        val chart = requireView().findViewById<BarChart>(R.id.purchases_sales)

        // With no sales bars the left axis is pinned at zero so purchases rise from the baseline;
        // otherwise the automatic minimum is restored so the negative bars fit.
        if(isNullOrEmpty(entriesGroup2)) chart?.axisLeft?.axisMinimum = 0f else chart?.axisLeft?.resetAxisMinimum()

        chart?.data = BarData(set1, set2).apply {
            setValueFormatter(StackedValueFormatter(true, "", 0))
        }
        chart?.invalidate()
    }

    private fun showPriceAndMarketData(priceData: Map<Int, Float>, marketValuesData: Map<Int, Float>) {
        val entriesGroup1 = ArrayList<BarEntry>()
        // Market values are plain Entry points because they are drawn as a line rather than as
        // bars.
        val entriesGroup2 = ArrayList<Entry>()

        priceData.forEach {
            entriesGroup1.add(
                BarEntry(it.key.toFloat(), it.value)
            )
        }
        marketValuesData.forEach {
            entriesGroup2.add(
                Entry(it.key.toFloat(), it.value)
            )
        }

        val set1 = BarDataSet(entriesGroup1, getString(R.string.purchase_price))
        set1.setDrawValues(false)
        set1.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)

        val set2 = LineDataSet(entriesGroup2, getString(R.string.market_price))
        set2.setDrawValues(false)
        set2.color = ContextCompat.getColor(requireContext(), R.color.colorSelected)
        set2.lineWidth = 2.5f
        set2.setDrawCircles(true)

        val chart = requireView().findViewById<CombinedChart>(R.id.cost)

        // Both series are drawn upward from a left axis fixed at zero.
        chart?.axisLeft?.axisMinimum = 0f
        // The bar data and the line data are set separately on one CombinedData so that both
        // series share the chart and its axes.
        chart?.data = CombinedData().apply {
            this.setData(BarData(set1))
            this.setData(LineData(set2))
        }
        chart?.invalidate()
    }

    override fun onItemClick(view: View, item: Any) {
        // Only Watch items navigate, opening WatchDetailFragment with the item's id and
        // R.string.file.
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

    /**
     * Null here goes with loadItems turning errors into an empty list.
     */
    override fun getErrorMessage(): Int? {
        return null
    }

    override fun getMainView(): Int {
        return R.layout.fragment_econimics_statistics
    }

    override fun getActionBarLeftIcon(): Int? {
        return R.drawable.ic_left
    }

    private fun initializeSeekBar(minValue: Float?, maxValue: Float?) {
        // Null bounds fall back to 0f. The range is set before the selected values so the
        // selections fall inside the new span, and the price label is updated directly to match.
        requireView().findViewById<RangeSeekBar<Number>>(R.id.price_seek_bar)?.let {
            it.setRangeValues(minValue ?: 0f, maxValue ?: 0f)
            setMinAndMaxValues((minValue ?: 0f).toDouble(), (maxValue ?: 0f).toDouble())
            it.selectedMinValue = minValue ?: 0f
            it.selectedMaxValue = maxValue ?: 0f

            // This makes the change listener fire during drags, which is why that listener checks
            // isPressed before calling loadData.
            it.setNotifyWhileDragging(true)
        }
    }

    private fun setMinAndMaxValues(minValue: Double, maxValue: Double) {
        // Does nothing when the fragment has no context; otherwise the label reads "min - max",
        // with each price formatted by getFormattedPrice.
        context?.let {
            requireView().findViewById<TextView>(R.id.price_range)?.text = getFormattedPrice(it, minValue) + " - " +
                    getFormattedPrice(it, maxValue)
        }
    }

    companion object {
        /**
         * Values stored in `range` and passed to loadEconomicData; the axis helpers treat any
         * value other than YEAR or MONTH as the trimester layout.
         */
        const val MONTH = 1
        const val YEAR = 2
        const val TRIMESTER = 3
    }
}
