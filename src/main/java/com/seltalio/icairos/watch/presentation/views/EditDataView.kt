/*
 * Binds a long watch-details form, made of labelled containers holding text fields, spinners,
 * checkboxes and date pickers, to a Watch object in both directions. Construction runs the
 * initialize steps. These set each container's title, keyboard type and spinner adapter from
 * string arrays, so the passed view must contain every container id, because each one is stored in
 * a non-null field. setData fills the form from a Watch, matching spinner entries by their text,
 * and stores the creation and sold dates. getWatchData reads every field back into a new Watch,
 * turning unparsable numbers into 0 and failed spinner reads into empty strings. The sold checkbox
 * listener and the brand spinner's add entry share state with these two paths through soldDate and
 * the brands adapter.
 */
package com.seltalio.icairos.watch.presentation.views

import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsArrayAdapter
import com.seltalio.icairos.util.TimeFormatter
import com.seltalio.icairos.util.getBooleanString
import com.seltalio.icairos.util.hideKeyboard
import com.seltalio.icairos.util.isNullOrEmpty
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.presentation.components.StringViewProvider
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Wraps an already inflated form. context is used for dialogs, string lookups and colors, while
 * view is only read while the fields below are initialised and is not kept.
 */
class EditDataView(private val context: Context, view: View) {

    // -------- General Values ----------
    private val brandContainer: View = view.findViewById(R.id.brand_container)
    private val modelContainer: View = view.findViewById(R.id.model_container)
    private val purchasePriceContainer: View = view.findViewById(R.id.purchase_price_container)
    private val purchaseDateContainer: View = view.findViewById(R.id.purchase_date_container)
    private val marketPriceContainer: View = view.findViewById(R.id.market_price_container)
    /**
     * Brand list whose final entry acts as the add-brand trigger. addBrandAndSetAgain inserts new
     * names just before that entry so it stays last.
     */
    private val brands = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val referenceContainer: View = view.findViewById(R.id.reference_container)
    private val serialContainer: View = view.findViewById(R.id.serial_container)
    private val originalDateContainer: View = view.findViewById(R.id.original_date_container)
    private val listPriceContainer: View = view.findViewById(R.id.list_price_container)
    private val caseContainer: View = view.findViewById(R.id.case_container)
    private val papersContainer: View = view.findViewById(R.id.papers_container)
    private val stateContainer: View = view.findViewById(R.id.state_container)
    /**
     * cases and papers are both filled from the booleans array, and castToBoolean turns their
     * selection back into a Boolean by comparing it with the yes string.
     */
    private val cases = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val papers = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val states = ItemsArrayAdapter<String>(StringViewProvider(context))

    // -------- Case Values ----------
    private val caseMaterialContainer: View = view.findViewById(R.id.case_material_container)
    private val diameterContainer: View = view.findViewById(R.id.case_diameter_container)
    private val windowMaterialContainer: View = view.findViewById(R.id.window_material_container)
    private val sphereContainer: View = view.findViewById(R.id.sphere_container)
    private val hourIndicatorsContainer: View = view.findViewById(R.id.hour_indicators_container)
    private val bezelContainer: View = view.findViewById(R.id.bezel_container)
    private val waterResistanceContainer: View = view.findViewById(R.id.water_resistance_container)
    private val materials = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val windowMaterials = ItemsArrayAdapter<String>(StringViewProvider(context))
    /**
     * spheres is filled from the same colors array as the band colors adapter, so the two spinners
     * offer identical choices.
     */
    private val spheres = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val hourIndicators = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val bezels = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val waterResistances = ItemsArrayAdapter<String>(StringViewProvider(context))

    // -------- Band Values ----------
    private val bandMaterialContainer: View = view.findViewById(R.id.band_material_container)
    private val bandColorContainer: View = view.findViewById(R.id.band_color_container)
    private val widthContainer: View = view.findViewById(R.id.band_width_container)
    private val buckleContainer: View = view.findViewById(R.id.buckle_container)
    private val bandMaterials = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val colors = ItemsArrayAdapter<String>(StringViewProvider(context))
    private val buckles = ItemsArrayAdapter<String>(StringViewProvider(context))

    // -------- Caliper Values ----------
    private val caliperTypeContainer: View = view.findViewById(R.id.caliper_type_container)
    private val caliperContainer: View = view.findViewById(R.id.caliper_container)
    private val powerReserveContainer: View = view.findViewById(R.id.power_reserve_container)
    private val caliperTypes = ItemsArrayAdapter<String>(StringViewProvider(context))

    // -------- Functions Values ----------
    private val chronographContainer: View = view.findViewById(R.id.chronograph_container)
    /**
     * Holds the checkbox row that getWatchData and setData map to hasPowerReserve, as distinct
     * from the numeric powerReserveContainer field.
     */
    private val powerReserveIndicatosContainer: View =
        view.findViewById(R.id.power_reserve_indicator_container)
    private val moonPhaseContainer: View = view.findViewById(R.id.moon_phase_container)
    private val worldHoursContainer: View = view.findViewById(R.id.world_hours_container)
    private val gmtContainer: View = view.findViewById(R.id.gmt_container)
    private val dayNightContainer: View = view.findViewById(R.id.day_night_container)
    private val dateChangeContainer: View = view.findViewById(R.id.date_change_container)
    private val lightIndexContainer: View = view.findViewById(R.id.light_index_container)
    private val heliumVentilationContainer: View =
        view.findViewById(R.id.helium_ventilation_container)
    private val transparentTopContainer: View = view.findViewById(R.id.transparent_top_container)
    private val screwCrownContainer: View = view.findViewById(R.id.screw_crown_container)
    private val limitedSerieContainer: View = view.findViewById(R.id.limited_serie_container)
    private val chronometerCertificationContainer: View =
        view.findViewById(R.id.chronotemer_certification_container)
    private val masterChronometerCertificationContainer: View =
        view.findViewById(R.id.master_chronometer_certification_container)
    private val annualCalendarContainer: View = view.findViewById(R.id.year_calendar_container)
    private val perpetualCalendarContainer: View =
        view.findViewById(R.id.perpetual_calendar_container)
    private val timeEquationContainer: View = view.findViewById(R.id.time_equation_container)
    private val rotatingBezelContainer: View = view.findViewById(R.id.spin_bezel_container)
    private val dateFunctionContainer: View = view.findViewById(R.id.date_function_container)

    //-------- Others ----------
    private val othersContainer: View = view.findViewById(R.id.others_data_container)
    private val soldContainer: View = view.findViewById(R.id.sold_container)
    private val salesPriceContainer: View = view.findViewById(R.id.sales_price_container)
    private val boughtContainer: View = view.findViewById(R.id.bought_container)

    /**
     * Null until setData runs. getWatchData then falls back to today's date, so a form that was
     * never filled from a Watch produces a Watch created today.
     */
    private var createdDate: String? = null
    /**
     * Written both by the sold checkbox listener, which uses today's date or null, and by the last
     * line of setData. Whichever ran last wins when getWatchData reads it.
     */
    private var soldDate: String? = null

    /**
     * Wiring happens at construction, so the adapters are already populated when setData looks up
     * spinner positions by text.
     */
    init {
        initializeViewComponents()
    }

    /**
     * These steps must complete before setData is called, because setData resolves spinner
     * positions in the adapters these steps fill. Each step touches only its own group of
     * containers.
     */
    private fun initializeViewComponents() {
        initializeData()
        initializeGeneralData()
        initializeCaseData()
        initializeBandData()
        initializeCaliperData()
        initializeFunctionsData()
        initializeOthersData()
    }

    private fun initializeData() {
        brandContainer.findViewById<TextView>(R.id.title).setText(R.string.brand)
        modelContainer.findViewById<TextView>(R.id.title).setText(R.string.model)
        purchasePriceContainer.findViewById<TextView>(R.id.title).setText(R.string.purchase_price)
        purchaseDateContainer.findViewById<TextView>(R.id.title).setText(R.string.purchase_date)
        marketPriceContainer.findViewById<TextView>(R.id.title).setText(R.string.market_price)
        // setRawInputType only changes the keyboard shown and installs no key listener, so pasted
        // or hardware-typed non-numeric text can still reach castToDouble, which maps it to 0.0.
        purchasePriceContainer.findViewById<EditText>(R.id.text)?.setRawInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        marketPriceContainer.findViewById<EditText>(R.id.text)?.setRawInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        // The safe call means a container without a spinner is simply left unwired, and
        // castToString will later fall back to an empty string for it.
        brandContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            brands.showItems(spinner.context.resources.getStringArray(R.array.brands).toList())
            spinner.adapter = brands
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // The last brand entry opens the dialog to add a new brand
                    if (position == brands.items.size - 1) {
                        // Resetting to position 0 keeps the add entry from staying selected. The
                        // reset fires onItemSelected again with position 0, which fails the check
                        // above, so there is no loop.
                        spinner.setSelection(0, true)
                        // The dialog's OK button feeds the typed name to addBrandAndSetAgain,
                        // which inserts it and selects it in place of the position 0 chosen just
                        // before.
                        showBrandEditionDialog()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        // IME_ACTION_DONE gives the keyboard a done key instead of a next key on these single-line
        // fields.
        modelContainer.findViewById<EditText>(R.id.text)?.imeOptions = EditorInfo.IME_ACTION_DONE
        purchasePriceContainer.findViewById<EditText>(R.id.text)?.imeOptions =
            EditorInfo.IME_ACTION_DONE
        // The focus listener is attached to the container rather than its EditText, and it hides
        // the keyboard when that container loses focus.
        modelContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        purchasePriceContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        marketPriceContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        // The date field opens a picker on click instead of taking typed input. The picker writes
        // a dd/MM/yyyy string, which getWatchData later copies into purchaseDate as plain text.
        purchaseDateContainer.setOnClickListener { showDateDialog(purchaseDateContainer.findViewById(R.id.text)) }
    }

    /**
     * Inflated with a null parent because the dialog supplies its own frame. Cancel only
     * dismisses, leaving the brand list unchanged and the spinner on position 0.
     */
    private fun showBrandEditionDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.element_input_text, null, false)
        view.findViewById<TextView>(R.id.title)?.text = context.getString(R.string.brand)
        AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                addBrandAndSetAgain(view.findViewById<EditText>(R.id.text).text.toString())
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun initializeGeneralData() {
        referenceContainer.findViewById<TextView>(R.id.title).setText(R.string.reference)
        serialContainer.findViewById<TextView>(R.id.title).setText(R.string.serial)
        originalDateContainer.findViewById<TextView>(R.id.title).setText(R.string.original_date)
        listPriceContainer.findViewById<TextView>(R.id.title).setText(R.string.price_list)
        caseContainer.findViewById<TextView>(R.id.title).setText(R.string.watch_case)
        papersContainer.findViewById<TextView>(R.id.title).setText(R.string.papers)
        stateContainer.findViewById<TextView>(R.id.title).setText(R.string.state)
        // Same numeric decimal keyboard as the other price fields, so the text can be read back by
        // castToDouble.
        listPriceContainer.findViewById<EditText>(R.id.text)?.setRawInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        referenceContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        serialContainer.findViewById<EditText>(R.id.text)?.imeOptions = EditorInfo.IME_ACTION_DONE
        serialContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        // The original date uses the same picker path as the purchase date, and its text becomes
        // firstBuyDate in getWatchData.
        originalDateContainer.setOnClickListener {
            showDateDialog(originalDateContainer.findViewById(R.id.text))
        }
        listPriceContainer.findViewById<EditText>(R.id.text)?.imeOptions =
            EditorInfo.IME_ACTION_DONE
        listPriceContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        // The case, papers and state spinners get fixed lists from resources. Their initial
        // selection is whatever the spinner shows first until setData selects a matching entry.
        caseContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            cases.showItems(spinner.context.resources.getStringArray(R.array.booleans).toList())
            spinner.adapter = cases
        }
        papersContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            papers.showItems(spinner.context.resources.getStringArray(R.array.booleans).toList())
            spinner.adapter = papers
        }
        stateContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            states.showItems(spinner.context.resources.getStringArray(R.array.states).toList())
            spinner.adapter = states
        }
    }

    private fun initializeCaseData() {
        caseMaterialContainer.findViewById<TextView>(R.id.title).setText(R.string.material)
        diameterContainer.findViewById<TextView>(R.id.title).setText(R.string.diameter)
        windowMaterialContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.window_material)
        sphereContainer.findViewById<TextView>(R.id.title).setText(R.string.sphere)
        hourIndicatorsContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.hour_indicators)
        bezelContainer.findViewById<TextView>(R.id.title).setText(R.string.bezel)
        waterResistanceContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.water_resistance)
        // The diameter is entered as a decimal number and read back by castToDouble. For example,
        // the text 40.5 becomes 40.5, while 40,5 fails to parse and becomes 0.0.
        diameterContainer.findViewById<EditText>(R.id.text)?.setRawInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        diameterContainer.findViewById<EditText>(R.id.text)?.imeOptions = EditorInfo.IME_ACTION_DONE
        diameterContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        // Each spinner here is filled from its own string array. setData later selects entries by
        // matching the stored text against these arrays, so renaming an array entry stops older
        // stored values from being found.
        caseMaterialContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            materials.showItems(spinner.context.resources.getStringArray(R.array.case_materials).toList())
            spinner.adapter = materials
        }
        windowMaterialContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            windowMaterials.showItems(spinner.context.resources.getStringArray(R.array.window_materials).toList())
            spinner.adapter = windowMaterials
        }
        sphereContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            spheres.showItems(spinner.context.resources.getStringArray(R.array.colors).toList())
            spinner.adapter = spheres
        }
        hourIndicatorsContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            hourIndicators.showItems(spinner.context.resources.getStringArray(R.array.hour_indicators).toList())
            spinner.adapter = hourIndicators
        }
        bezelContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            bezels.showItems(spinner.context.resources.getStringArray(R.array.materials).toList())
            spinner.adapter = bezels
        }
        waterResistanceContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            waterResistances.showItems(spinner.context.resources.getStringArray(R.array.water_resistances).toList())
            spinner.adapter = waterResistances
        }
    }

    private fun initializeBandData() {
        bandMaterialContainer.findViewById<TextView>(R.id.title).setText(R.string.material)
        bandColorContainer.findViewById<TextView>(R.id.title).setText(R.string.color)
        widthContainer.findViewById<TextView>(R.id.title).setText(R.string.width)
        buckleContainer.findViewById<TextView>(R.id.title).setText(R.string.buckle)
        // The band width follows the same decimal keyboard and castToDouble path as the case
        // diameter.
        widthContainer.findViewById<EditText>(R.id.text)?.setRawInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        widthContainer.findViewById<EditText>(R.id.text)?.imeOptions = EditorInfo.IME_ACTION_DONE
        widthContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        bandMaterialContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            bandMaterials.showItems(spinner.context.resources.getStringArray(R.array.band_materials).toList())
            spinner.adapter = bandMaterials
        }
        bandColorContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            colors.showItems(spinner.context.resources.getStringArray(R.array.colors).toList())
            spinner.adapter = colors
        }
        buckleContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            buckles.showItems(spinner.context.resources.getStringArray(R.array.buckles).toList())
            spinner.adapter = buckles
        }
    }

    /**
     * The caliper name stays free text, while powerReserve gets a numeric keyboard and is read
     * back through castToInt as a whole number.
     */
    private fun initializeCaliperData() {
        caliperTypeContainer.findViewById<TextView>(R.id.title).setText(R.string.type)
        caliperContainer.findViewById<TextView>(R.id.title).setText(R.string.caliper)
        caliperContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        powerReserveContainer.findViewById<TextView>(R.id.title).setText(R.string.power_reserve)
        powerReserveContainer.findViewById<EditText>(R.id.text)?.setRawInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        powerReserveContainer.findViewById<EditText>(R.id.text)?.imeOptions =
            EditorInfo.IME_ACTION_DONE
        powerReserveContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        caliperTypeContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
            caliperTypes.showItems(spinner.context.resources.getStringArray(R.array.caliper_types).toList())
            spinner.adapter = caliperTypes
        }
    }

    /**
     * Function rows are checkboxes only, so this step just sets their titles. Their checked state
     * is read directly in getWatchData and written in setData.
     */
    private fun initializeFunctionsData() {
        chronographContainer.findViewById<TextView>(R.id.title).setText(R.string.cronopgraph)
        powerReserveIndicatosContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.power_reserve_indicator)
        moonPhaseContainer.findViewById<TextView>(R.id.title).setText(R.string.moon_phase)
        worldHoursContainer.findViewById<TextView>(R.id.title).setText(R.string.world_hours)
        gmtContainer.findViewById<TextView>(R.id.title).setText(R.string.gmt)
        dayNightContainer.findViewById<TextView>(R.id.title).setText(R.string.day_night)
        dateChangeContainer.findViewById<TextView>(R.id.title).setText(R.string.date_change)
        lightIndexContainer.findViewById<TextView>(R.id.title).setText(R.string.light_index)
        heliumVentilationContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.helium_ventilation)
        transparentTopContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.transparence_top)
        screwCrownContainer.findViewById<TextView>(R.id.title).setText(R.string.screw_crown)
        limitedSerieContainer.findViewById<TextView>(R.id.title).setText(R.string.limited_serie)
        chronometerCertificationContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.chronometer_certification)
        masterChronometerCertificationContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.master_chronometer_certification)
        annualCalendarContainer.findViewById<TextView>(R.id.title).setText(R.string.year_calendar)
        perpetualCalendarContainer.findViewById<TextView>(R.id.title)
            .setText(R.string.perpetual_calendar)
        timeEquationContainer.findViewById<TextView>(R.id.title).setText(R.string.time_equation)
        rotatingBezelContainer.findViewById<TextView>(R.id.title).setText(R.string.spin_bezel)
        dateFunctionContainer.findViewById<TextView>(R.id.title).setText(R.string.date)
    }

    /**
     * The others field gets a dark gray title and multi-line text entry. The sold checkbox
     * controls both soldDate and whether the sale price row is shown.
     */
    private fun initializeOthersData() {
        othersContainer.findViewById<TextView>(R.id.title).setText(R.string.others)
        othersContainer.findViewById<TextView>(R.id.title)
            .setTextColor(ContextCompat.getColor(context, R.color.darkGray))
        othersContainer.setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) view.hideKeyboard() }
        soldContainer.findViewById<TextView>(R.id.title).setText(R.string.sold)
        salesPriceContainer.findViewById<TextView>(R.id.title).setText(R.string.sales_price)
        salesPriceContainer.findViewById<EditText>(R.id.text)?.setRawInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        // This listener also runs when setData sets the checkbox programmatically and the value
        // changes. That is why setData assigns soldDate again only after all checkboxes are set.
        soldContainer.findViewById<AppCompatCheckBox>(R.id.checkbox)?.setOnCheckedChangeListener { view, isChecked ->
            soldDate = when (isChecked) {
                // Ticking sold stamps today's date in dd/MM/yyyy. Unticking clears it, so ticking,
                // unticking and ticking again replaces any earlier date with today's.
                true -> TimeFormatter.formatDate(Date(), "dd/MM/yyyy")
                false -> null
            }

            // The sale price row only shows while sold is ticked, matching getWatchData, which
            // reads the sale price only in that case.
            salesPriceContainer.visibility = when (isChecked) {
                true -> View.VISIBLE
                false -> View.GONE
            }

            // Hides the keyboard that may still be open from the sale price field, which has just
            // been removed from view.
            if (!isChecked) {
                view.hideKeyboard()
            }
        }
        boughtContainer.findViewById<TextView>(R.id.title).setText(R.string.purchased)
        othersContainer.findViewById<EditText>(R.id.text)?.imeOptions = EditorInfo.IME_ACTION_DONE
        othersContainer.findViewById<EditText>(R.id.text)?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        othersContainer.findViewById<EditText>(R.id.text)?.setSingleLine(false)
    }

    /**
     * Any date picker opens on today's date, not on the date already in the field. Only the
     * dialog's set callback changes the text.
     */
    private fun showDateDialog(textView: TextView) {
        // Closes the keyboard first so it does not cover the date dialog.
        textView.hideKeyboard()

        // The year, month and day of this Calendar instance seed the picker's initial date.
        Calendar.getInstance().apply {
            DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val selected = Calendar.getInstance()
                    // The picker delivers a zero-based month, for example 2 for March, in the same
                    // form Calendar.set expects, so it is passed on without adjustment. The time
                    // of day left in selected is dropped by the date-only format.
                    selected.set(year, month, dayOfMonth)
                    // Written in the same dd/MM/yyyy pattern used for soldDate and the creation
                    // date fallback.
                    textView.text = TimeFormatter.formatDate(selected.time, "dd/MM/yyyy")
                },
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * Builds a complete Watch from the current view state on every call. It reads hidden
     * containers too, so a field hidden by hideCollectionForms still contributes its default or
     * previously set value.
     */
    fun getWatchData(): Watch {
        // The id is a fresh random UUID on each call, and setData does not keep the incoming
        // watch's id. creationDate keeps the value stored by setData or else uses today's date.
        return Watch(
            id = UUID.randomUUID().toString(),
            bandWidth = castToDouble(widthContainer),
            bandColor = castToString(bandColorContainer, colors),
            bandMaterial = castToString(bandMaterialContainer, bandMaterials),
            gmt = gmtContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            bezel = castToString(bezelContainer, bezels),
            hasCase = castToBoolean(caseContainer, cases),
            caseMaterial = castToString(caseMaterialContainer, materials),
            caliper = caliperContainer.findViewById<EditText>(R.id.text).text.toString(),
            caliperType = castToString(caliperTypeContainer, caliperTypes),
            canChangeDateQuickly = dateChangeContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            chronograph = chronographContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            masterChronoCertificate = masterChronometerCertificationContainer.findViewById<AppCompatCheckBox>(
                R.id.checkbox
            ).isChecked,
            buckle = castToString(buckleContainer, buckles),
            screwCrown = screwCrownContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            chronoCertificate = chronometerCertificationContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            dayNight = dayNightContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            diameter = castToDouble(diameterContainer),
            sphere = castToString(sphereContainer, spheres),
            moonPhase = moonPhaseContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            purchaseDate = purchaseDateContainer.findViewById<TextView>(R.id.text).text.toString(),
            firstBuyDate = originalDateContainer.findViewById<TextView>(R.id.text).text.toString(),
            worldHours = worldHoursContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            hasPowerReserve = powerReserveIndicatosContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            hourIndicator = castToString(
                hourIndicatorsContainer,
                hourIndicators
            ),
            lightIndexes = lightIndexContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            dialMaterial = castToString(windowMaterialContainer, windowMaterials),
            brand = castToString(brandContainer, brands),
            model = modelContainer.findViewById<EditText>(R.id.text).text.toString(),
            state = castToString(stateContainer, states),
            serial = serialContainer.findViewById<EditText>(R.id.text).text.toString(),
            others = othersContainer.findViewById<EditText>(R.id.text).text.toString(),
            papers = castToBoolean(papersContainer, papers),
            purchasePrice = castToDouble(purchasePriceContainer),
            listPrice = castToDouble(listPriceContainer),
            reference = referenceContainer.findViewById<EditText>(R.id.text).text.toString(),
            powerReserve = castToInt(powerReserveContainer),
            waterResistance = castToString(waterResistanceContainer, waterResistances),
            limitedSeries = limitedSerieContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            transparencyTop = transparentTopContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            marketValue = castToDouble(marketPriceContainer),
            heliumVentilation = heliumVentilationContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            sold = soldContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            bought = boughtContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            annualCalendar = annualCalendarContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            perpetualCalendar = perpetualCalendarContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            rotatingBezel = rotatingBezelContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            timeEquation = timeEquationContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            dateFunction = dateFunctionContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked,
            creationDate = createdDate ?: TimeFormatter.formatDate(Date(), "dd/MM/yyyy"),
            soldDate = soldDate,
            salePrice = when (soldContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked) {
                // The sale price is parsed only while sold is ticked. Otherwise it is 0.0, even if
                // the hidden field still holds text.
                true -> castToDouble(salesPriceContainer)
                false -> 0.0
            }
        )
    }

    /**
     * Maps the spinner's current position to the adapter's text at that position.
     */
    private fun castToString(viewContainer: View, adapter: ItemsArrayAdapter<String>): String {
        return try {
            // If the spinner has no selection, its position is invalid. In that case, as with any
            // other exception thrown by the lookup, the catch below applies.
            adapter.getItem(viewContainer.findViewById<Spinner>(R.id.items).selectedItemPosition)
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Every failed read yields an empty string plus a printed stack trace, so getWatchData
            // never aborts because of one spinner.
            return ""
        }
    }

    /**
     * Only an exact match with the localized yes string yields true. Any other entry, and the
     * empty string from a failed read, yields false.
     */
    private fun castToBoolean(viewContainer: View, adapter: ItemsArrayAdapter<String>): Boolean {
        return castToString(viewContainer, adapter) == context.getString(R.string.yes)
    }

    private fun castToDouble(viewContainer: View): Double {
        return try {
            viewContainer.findViewById<EditText>(R.id.text).text.toString().toDouble()
        } catch (exception: Exception) {
            exception.printStackTrace()
            // A zero here cannot be told apart from a value the user actually typed as 0.
            0.0
        }
    }

    /**
     * Used only for the power reserve field and reads it through a TextView lookup.
     */
    private fun castToInt(viewContainer: View): Int {
        return try {
            // Any text that is not a number, including an empty field, gives 0. A fractional
            // value keeps only its whole part.
            viewContainer.findViewById<TextView>(R.id.text).text.toString().toDouble().toInt()
        } catch (exception: Exception) {
            exception.printStackTrace()
            0
        }
    }

    /**
     * Only non-empty values overwrite the defaults set at construction. A spinner value that
     * matches no adapter entry leaves the current selection unchanged instead of failing.
     */
    fun setData(watch: Watch) {
        // The brand goes through setBrand, which adds an unknown brand to the list instead of
        // dropping it.
        setBrand(watch.brand)

        if (!watch.model.isNullOrEmpty()) {
            modelContainer.findViewById<EditText>(R.id.text).setText(watch.model)
        }

        // Numbers are written with Kotlin's toString, for example 1250.0 becomes 1250.0 as text,
        // which castToDouble reads back to the same value.
        if (!watch.purchasePrice.isNullOrEmpty()) {
            purchasePriceContainer.findViewById<EditText>(R.id.text)
                .setText(watch.purchasePrice.toString())
        }

        if (!watch.purchaseDate.isNullOrEmpty()) {
            purchaseDateContainer.findViewById<TextView>(R.id.text).text = watch.purchaseDate
        }

        if (!watch.marketValue.isNullOrEmpty()) {
            marketPriceContainer.findViewById<EditText>(R.id.text)
                .setText(watch.marketValue.toString())
        }

        if (!watch.reference.isNullOrEmpty()) {
            referenceContainer.findViewById<EditText>(R.id.text).setText(watch.reference)
        }

        if (!watch.serial.isNullOrEmpty()) {
            serialContainer.findViewById<EditText>(R.id.text).setText(watch.serial)
        }

        if (!watch.firstBuyDate.isNullOrEmpty()) {
            originalDateContainer.findViewById<TextView>(R.id.text).text = watch.firstBuyDate
        }

        if (!watch.listPrice.isNullOrEmpty()) {
            listPriceContainer.findViewById<EditText>(R.id.text)
                .setText(watch.listPrice.toString())
        }

        if (!watch.purchaseDate.isNullOrEmpty()) {
            purchaseDateContainer.findViewById<TextView>(R.id.text).text = watch.purchaseDate
        }

        // The stored Boolean is turned into a label with getBooleanString and looked up by text in
        // the cases adapter. If there is no match, the spinner keeps its current entry.
        if (!watch.hasCase.isNullOrEmpty()) {
            caseContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                cases.getPositionFor(context.getBooleanString(watch.hasCase))?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.papers.isNullOrEmpty()) {
            papersContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                papers.getPositionFor(context.getBooleanString(watch.papers))?.let {
                    spinner.setSelection(it)
                }
            }
        }

        // The non-null assertion relies on the empty check just above, and getPositionFor
        // returning null means the text is not in the states array.
        if (!watch.state.isNullOrEmpty()) {
            stateContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                states.getPositionFor(watch.state!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.caseMaterial.isNullOrEmpty()) {
            caseMaterialContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                materials.getPositionFor(watch.caseMaterial!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.diameter.isNullOrEmpty()) {
            diameterContainer.findViewById<EditText>(R.id.text).setText(watch.diameter.toString())
        }

        if (!watch.dialMaterial.isNullOrEmpty()) {
            windowMaterialContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                windowMaterials.getPositionFor(watch.dialMaterial!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.sphere.isNullOrEmpty()) {
            sphereContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                spheres.getPositionFor(watch.sphere!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.hourIndicator.isNullOrEmpty()) {
            hourIndicatorsContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                hourIndicators.getPositionFor(watch.hourIndicator!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.bezel.isNullOrEmpty()) {
            bezelContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                bezels.getPositionFor(watch.bezel!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.waterResistance.isNullOrEmpty()) {
            waterResistanceContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                waterResistances.getPositionFor(watch.waterResistance!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.bandMaterial.isNullOrEmpty()) {
            bandMaterialContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                bandMaterials.getPositionFor(watch.bandMaterial!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.bandColor.isNullOrEmpty()) {
            bandColorContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                colors.getPositionFor(watch.bandColor!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        // The band width is shown as its Double text, so a width of 20.0 appears as 20.0 in the
        // field.
        if (!watch.bandWidth.isNullOrEmpty()) {
            widthContainer.findViewById<EditText>(R.id.text)
                .setText(watch.bandWidth?.toString())
        }

        if (!watch.buckle.isNullOrEmpty()) {
            buckleContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                buckles.getPositionFor(watch.buckle!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.caliperType.isNullOrEmpty()) {
            caliperTypeContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                caliperTypes.getPositionFor(watch.caliperType!!)?.let {
                    spinner.setSelection(it)
                }
            }
        }

        if (!watch.caliper.isNullOrEmpty()) {
            caliperContainer.findViewById<EditText>(R.id.text).setText(watch.caliper)
        }

        // The power reserve is an Int, so it is shown without a decimal point, for example 48, and
        // castToInt reads it back as 48.
        if (!watch.powerReserve.isNullOrEmpty()) {
            powerReserveContainer.findViewById<EditText>(R.id.text)
                .setText(watch.powerReserve?.toString())
        }

        // The checkbox is only touched when the stored flag passes the check, so otherwise it
        // keeps whatever state it had before.
        if (!watch.chronograph.isNullOrEmpty()) {
            chronographContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.chronograph ?: false
        }

        if (!watch.hasPowerReserve.isNullOrEmpty()) {
            powerReserveIndicatosContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.hasPowerReserve ?: false
        }

        if (!watch.moonPhase.isNullOrEmpty()) {
            moonPhaseContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.moonPhase ?: false
        }

        if (!watch.worldHours.isNullOrEmpty()) {
            worldHoursContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.worldHours ?: false
        }

        if (!watch.gmt.isNullOrEmpty()) {
            gmtContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.gmt ?: false
        }

        if (!watch.dayNight.isNullOrEmpty()) {
            dayNightContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.dayNight ?: false
        }

        if (!watch.canChangeDateQuickly.isNullOrEmpty()) {
            dateChangeContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.canChangeDateQuickly ?: false
        }

        if (!watch.lightIndexes.isNullOrEmpty()) {
            lightIndexContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.lightIndexes ?: false
        }

        if (!watch.heliumVentilation.isNullOrEmpty()) {
            heliumVentilationContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.heliumVentilation ?: false
        }

        if (!watch.transparencyTop.isNullOrEmpty()) {
            transparentTopContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.transparencyTop ?: false
        }

        if (!watch.screwCrown.isNullOrEmpty()) {
            screwCrownContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.screwCrown ?: false
        }

        if (!watch.limitedSeries.isNullOrEmpty()) {
            limitedSerieContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.limitedSeries ?: false
        }

        if (!watch.chronoCertificate.isNullOrEmpty()) {
            chronometerCertificationContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.chronoCertificate ?: false
        }

        if (!watch.masterChronoCertificate.isNullOrEmpty()) {
            masterChronometerCertificationContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.masterChronoCertificate ?: false
        }

        if (!watch.others.isNullOrEmpty()) {
            othersContainer.findViewById<EditText>(R.id.text).setText(watch.others)
        }

        // Setting this checkbox fires the sold listener when the value changes, which temporarily
        // sets soldDate to today or null and toggles the sale price row.
        if (!watch.sold.isNullOrEmpty()) {
            soldContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.sold ?: false
        }

        // Visibility is set here explicitly because the listener fires only on a change. If the
        // box was already in the right state, nothing else would update the row.
        salesPriceContainer.visibility =
            when (soldContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked) {
                true -> View.VISIBLE
                false -> View.GONE
            }

        // The sale price is written even when sold is unticked. The row is then hidden, and
        // getWatchData ignores its text.
        if (!watch.salePrice.isNullOrEmpty()) {
            salesPriceContainer.findViewById<EditText>(R.id.text)
                .setText(watch.salePrice.toString())
        }

        if (!watch.rotatingBezel.isNullOrEmpty()) {
            rotatingBezelContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.rotatingBezel ?: false
        }

        if (!watch.annualCalendar.isNullOrEmpty()) {
            annualCalendarContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.annualCalendar ?: false
        }

        if (!watch.perpetualCalendar.isNullOrEmpty()) {
            perpetualCalendarContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.perpetualCalendar ?: false
        }

        if (!watch.timeEquation.isNullOrEmpty()) {
            timeEquationContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.timeEquation ?: false
        }

        if (!watch.dateFunction.isNullOrEmpty()) {
            dateFunctionContainer.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked =
                watch.dateFunction ?: false
        }

        // These assignments must stay after the sold checkbox is set. Otherwise the listener's
        // date of today or null would replace the stored soldDate.
        createdDate = watch.creationDate
        soldDate = watch.soldDate
    }

    /**
     * Selects an existing brand by its text. An unknown brand is inserted by addBrandAndSetAgain,
     * which calls back into this method to select it.
     */
    private fun setBrand(brand: String?) {
        // Null and empty names are filtered out, so nothing is selected or added for them.
        brand?.takeIf { !it.isNullOrEmpty() }?.let {
            brandContainer.findViewById<Spinner>(R.id.items)?.let { spinner ->
                brands.getPositionFor(it)?.let { position ->
                    spinner.setSelection(position)
                } ?: run {
                    // Reached only when the brand is not yet in the list, which makes the
                    // add-and-reselect round trip a single extra pass once the insert succeeds.
                    addBrandAndSetAgain(it)
                }
            }
        }
    }

    /**
     * Shared by the add-brand dialog and setBrand. It mutates the brands adapter, and the new
     * entry remains for the rest of this view's life.
     */
    private fun addBrandAndSetAgain(brand: String?) {
        brand?.let {
            // Inserts just before the final add entry. For example, the list A, B, add becomes A,
            // B, C, add, and setBrand then finds C at position 2.
            brands.addItemAt(it, brands.items.size - 1)
            setBrand(brand)
        }
    }

    /**
     * Methods for desired forms
     */

    fun hideDesiredForms() {
        // Only hides the purchased row. Nothing in this class makes it visible again, and
        // getWatchData still reads its checkbox.
        boughtContainer.visibility = View.GONE
    }

    /**
     * Methods for collection forms
     */

    fun hideCollectionForms() {
        // These rows are hidden but still read by getWatchData, so their values come from the
        // layout defaults or from an earlier setData call.
        purchaseDateContainer.visibility = View.GONE
        purchasePriceContainer.visibility = View.GONE
        originalDateContainer.visibility = View.GONE
        serialContainer.visibility = View.GONE
        caseContainer.visibility = View.GONE
        papersContainer.visibility = View.GONE
        stateContainer.visibility = View.GONE
        soldContainer.visibility = View.GONE
    }
}
