/*
 * Turns one Watch into a list of titled sections of label/value rows and shows them in a
 * RecyclerView. The constructor connects the RecyclerView found in the given view to a lazily
 * built ItemsAdapter whose items use WatchDataHeaderViewHolder. showWatchData rebuilds every
 * section from the watch and hands the whole list to the adapter in one showItems call, replacing
 * what was shown before. Sections and rows keep a fixed order, and fields or sections with no
 * value are left out. release empties the adapter and detaches it, so it fits the end of the
 * screen's lifetime.
 */
package com.seltalio.icairos.watch.presentation.views

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.util.getBooleanString
import com.seltalio.icairos.util.getFormattedPrice
import com.seltalio.icairos.util.isNullOrEmpty
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.presentation.components.WatchDataHeaderViewHolder

/**
 * Holds the Context for the lifetime of this object, because every row label and section title is
 * resolved through context.getString when data is shown.
 */
class DetailView(
    private val context: Context,
    view: View
) {

    /**
     * Each adapter item is one section: an ItemHeader with a title and its list of (label, value)
     * pairs. The lazy block is first run from init, so the adapter exists before the RecyclerView
     * is shown.
     */
    private val data: ItemsAdapter<ItemHeader<Pair<String, String>>> by lazy {
        ItemsAdapter<ItemHeader<Pair<String, String>>>(
            ViewHolderProvider(
                WatchDataHeaderViewHolder::class.java,
                R.layout.list_item_20
            )
        )
    }

    /**
     * The cast makes construction fail at once if the view has no child with id data, or if that
     * child is not a RecyclerView.
     */
    private val recyclerView: RecyclerView =
        view.findViewById(R.id.data) as RecyclerView

    init {
        // A RecyclerView lays out no items without a LayoutManager, so one is set before the
        // adapter is attached; sections stack vertically.
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Adds a top margin of 20 to each item through MarginItemDecoration.
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                top = 20
            )
        )
        data.addOnItemClickListener(object : ItemsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: Any) {}
        })
        // Attaching the adapter last means the RecyclerView receives a fully set up adapter.
        recyclerView.adapter = data
    }

    /**
     * Builds seven section lists in order: brand, general, case, band, caliper, functions and
     * others. Each field is added only when isNullOrEmpty rejects it as empty. For example, a
     * watch with only brand and sold set ends up with two sections, Brand holding one row and
     * Others holding one row.
     */
    fun showWatchData(watch: Watch) {
        // Row order inside a section follows the order of the checks below. Each !! relies on
        // isNullOrEmpty having treated a null value as empty, because a null that got past the
        // check would throw here.
        val brandData = ArrayList<Pair<String, String>>()
        if (!isNullOrEmpty(watch.brand)) {
            // The brand label string is used both for this row and as the title of the section.
            brandData.add(context.getString(R.string.brand) to watch.brand!!)
        }
        if (!isNullOrEmpty(watch.model)) {
            brandData.add(context.getString(R.string.model) to watch.model!!)
        }

        // Price fields are passed without !! to getFormattedPrice, which produces the shown text
        // from the raw value and the context.
        if (!isNullOrEmpty(watch.purchasePrice)) {
            brandData.add(
                context.getString(R.string.purchase_price) to getFormattedPrice(
                    context,
                    watch.purchasePrice
                )
            )
        }
        if (!isNullOrEmpty(watch.purchaseDate)) {
            brandData.add(context.getString(R.string.purchase_date) to watch.purchaseDate!!)
        }

        if (!isNullOrEmpty(watch.marketValue)) {
            brandData.add(
                context.getString(R.string.market_price) to getFormattedPrice(
                    context,
                    watch.marketValue
                )
            )
        }

        // Non-string values such as firstBuyDate are turned into text with toString, so the shown
        // text depends on that type's own string form.
        val generalData = ArrayList<Pair<String, String>>()
        if (!isNullOrEmpty(watch.reference)) {
            generalData.add(context.getString(R.string.reference) to watch.reference!!)
        }
        if (!isNullOrEmpty(watch.serial)) {
            generalData.add(context.getString(R.string.serial) to watch.serial!!)
        }

        if (!isNullOrEmpty(watch.firstBuyDate)) {
            generalData.add(context.getString(R.string.original_date) to watch.firstBuyDate!!.toString())
        }
        if (!isNullOrEmpty(watch.listPrice)) {
            generalData.add(context.getString(R.string.price_list) to getFormattedPrice(context, watch.listPrice))
        }

        if (!isNullOrEmpty(watch.purchaseDate)) {
            generalData.add(context.getString(R.string.purchase_date) to watch.purchaseDate!!)
        }
        // Yes/no fields are turned into localized text by getBooleanString instead of being shown
        // raw.
        if (!isNullOrEmpty(watch.hasCase)) {
            generalData.add(context.getString(R.string.watch_case) to getBooleanString(context, watch.hasCase))
        }
        if (!isNullOrEmpty(watch.papers)) {
            generalData.add(context.getString(R.string.papers) to getBooleanString(context, watch.papers))
        }
        if (!isNullOrEmpty(watch.state)) {
            generalData.add(context.getString(R.string.state) to watch.state!!)
        }

        // The watch_case string labels the case row in the general section and is also the title
        // of this section.
        val caseData = ArrayList<Pair<String, String>>()
        if (!isNullOrEmpty(watch.caseMaterial)) {
            caseData.add(context.getString(R.string.material) to watch.caseMaterial!!)
        }
        if (!isNullOrEmpty(watch.diameter)) {
            // Numeric case and band measurements are shown with toString and no unit is added
            // here, so any unit has to come from the value or the label.
            caseData.add(context.getString(R.string.diameter) to watch.diameter!!.toString())
        }
        if (!isNullOrEmpty(watch.dialMaterial)) {
            caseData.add(context.getString(R.string.window_material) to watch.dialMaterial!!)
        }
        if (!isNullOrEmpty(watch.sphere)) {
            caseData.add(context.getString(R.string.sphere) to watch.sphere!!)
        }
        if (!isNullOrEmpty(watch.hourIndicator)) {
            caseData.add(context.getString(R.string.hour_indicators) to watch.hourIndicator!!)
        }

        if (!isNullOrEmpty(watch.bezel)) {
            caseData.add(context.getString(R.string.bezel) to watch.bezel!!)
        }
        if (!isNullOrEmpty(watch.waterResistance)) {
            caseData.add(context.getString(R.string.water_resistance) to watch.waterResistance!!)
        }

        // The material label is shared with the case section, and the section title tells the two
        // apart.
        val bandData = ArrayList<Pair<String, String>>()
        if (!isNullOrEmpty(watch.bandMaterial)) {
            bandData.add(context.getString(R.string.material) to watch.bandMaterial!!)
        }
        if (!isNullOrEmpty(watch.bandColor)) {
            bandData.add(context.getString(R.string.color) to watch.bandColor!!)
        }
        if (!isNullOrEmpty(watch.bandWidth)) {
            bandData.add(context.getString(R.string.width) to watch.bandWidth!!.toString())
        }
        if (!isNullOrEmpty(watch.buckle)) {
            bandData.add(context.getString(R.string.buckle) to watch.buckle!!.toString())
        }

        // The caliper string labels a row here and is also this section's title.
        val caliperData = ArrayList<Pair<String, String>>()
        if (!isNullOrEmpty(watch.caliperType)) {
            caliperData.add(context.getString(R.string.type) to watch.caliperType!!)
        }
        if (!isNullOrEmpty(watch.caliper)) {
            caliperData.add(context.getString(R.string.caliper) to watch.caliper!!)
        }
        if (!isNullOrEmpty(watch.powerReserve)) {
            caliperData.add(context.getString(R.string.power_reserve) to watch.powerReserve!!.toString())
        }

        // Every function is a flag shown through getBooleanString. Order matters, because the rows
        // appear exactly as they are added here.
        val functionsData = ArrayList<Pair<String, String>>()
        if (!isNullOrEmpty(watch.chronograph)) {
            functionsData.add(context.getString(R.string.cronopgraph) to getBooleanString(context, watch.chronograph))
        }
        if (!isNullOrEmpty(watch.hasPowerReserve)) {
            functionsData.add(context.getString(R.string.power_reserve_indicator) to getBooleanString(context, watch.hasPowerReserve))
        }
        if (!isNullOrEmpty(watch.moonPhase)) {
            functionsData.add(context.getString(R.string.moon_phase) to getBooleanString(context, watch.moonPhase))
        }
        if (!isNullOrEmpty(watch.worldHours)) {
            functionsData.add(context.getString(R.string.world_hours) to getBooleanString(context, watch.worldHours))
        }
        if (!isNullOrEmpty(watch.gmt)) {
            functionsData.add(context.getString(R.string.gmt) to getBooleanString(context, watch.gmt))
        }
        if (!isNullOrEmpty(watch.dayNight)) {
            functionsData.add(context.getString(R.string.day_night) to getBooleanString(context, watch.dayNight))
        }
        if (!isNullOrEmpty(watch.canChangeDateQuickly)) {
            functionsData.add(context.getString(R.string.date_change) to getBooleanString(context, watch.canChangeDateQuickly))
        }
        if (!isNullOrEmpty(watch.lightIndexes)) {
            functionsData.add(context.getString(R.string.light_index) to getBooleanString(context, watch.lightIndexes))
        }
        if (!isNullOrEmpty(watch.heliumVentilation)) {
            functionsData.add(context.getString(R.string.helium_ventilation) to getBooleanString(context, watch.heliumVentilation))
        }
        if (!isNullOrEmpty(watch.transparencyTop)) {
            functionsData.add(context.getString(R.string.transparence_top) to getBooleanString(context, watch.transparencyTop))
        }
        if (!isNullOrEmpty(watch.screwCrown)) {
            functionsData.add(context.getString(R.string.screw_crown) to getBooleanString(context, watch.screwCrown))
        }

        if (!isNullOrEmpty(watch.limitedSeries)) {
            functionsData.add(context.getString(R.string.limited_serie) to getBooleanString(context, watch.limitedSeries))
        }
        if (!isNullOrEmpty(watch.chronoCertificate)) {
            functionsData.add(context.getString(R.string.chronometer_certification) to getBooleanString(context, watch.chronoCertificate))
        }
        if (!isNullOrEmpty(watch.masterChronoCertificate)) {
            functionsData.add(context.getString(R.string.master_chronometer_certification) to getBooleanString(context, watch.masterChronoCertificate))
        }
        if (!isNullOrEmpty(watch.rotatingBezel)) {
            functionsData.add(context.getString(R.string.spin_bezel) to getBooleanString(context, watch.rotatingBezel))
        }

        if (!isNullOrEmpty(watch.annualCalendar)) {
            functionsData.add(context.getString(R.string.year_calendar) to getBooleanString(context, watch.annualCalendar))
        }
        if (!isNullOrEmpty(watch.perpetualCalendar)) {
            functionsData.add(context.getString(R.string.perpetual_calendar) to getBooleanString(context, watch.perpetualCalendar))
        }
        if (!isNullOrEmpty(watch.timeEquation)) {
            functionsData.add(context.getString(R.string.time_equation) to getBooleanString(context, watch.timeEquation))
        }
        if (!isNullOrEmpty(watch.dateFunction)) {
            functionsData.add(context.getString(R.string.date) to getBooleanString(context, watch.dateFunction))
        }

        // The free-text others field and the sold flag close the list, and the section is titled
        // with the same others string used for the free-text row.
        val othersData = ArrayList<Pair<String, String>>()
        if (!isNullOrEmpty(watch.others)) {
            othersData.add(context.getString(R.string.others) to watch.others!!)
        }
        if (!isNullOrEmpty(watch.sold)) {
            othersData.add(context.getString(R.string.sold) to getBooleanString(context, watch.sold))
        }

        // A section is added only when it has at least one row, so a watch with no filled fields
        // produces an empty list and the view shows nothing.
        val newData = ArrayList<ItemHeader<Pair<String, String>>>()
        if (!brandData.isEmpty()) {
            newData.add(ItemHeader(context.getString(R.string.brand), brandData))
        }
        if (!generalData.isEmpty()) {
            newData.add(ItemHeader(context.getString(R.string.general_data), generalData))
        }
        if (!caseData.isEmpty()) {
            newData.add(ItemHeader(context.getString(R.string.watch_case), caseData))
        }
        if (!bandData.isEmpty()) {
            newData.add(ItemHeader(context.getString(R.string.band), bandData))
        }
        if (!caliperData.isEmpty()) {
            newData.add(ItemHeader(context.getString(R.string.caliper), caliperData))
        }
        if (!functionsData.isEmpty()) {
            newData.add(ItemHeader(context.getString(R.string.functions), functionsData))
        }
        if (!othersData.isEmpty()) {
            newData.add(ItemHeader(context.getString(R.string.others), othersData))
        }

        // The whole list replaces the adapter's items in one call, so calling this again with
        // another watch shows only the new data.
        data.showItems(newData)
    }

    /**
     * Call this when the screen goes away. After it, showWatchData would still fill the adapter,
     * but the RecyclerView would show nothing until an adapter is attached again.
     */
    fun release() {
        data.showItems(emptyList())
        // Items are cleared before the adapter is detached, so the adapter holds no rows for the
        // old watch once it is detached.
        recyclerView.adapter = null
    }
}
