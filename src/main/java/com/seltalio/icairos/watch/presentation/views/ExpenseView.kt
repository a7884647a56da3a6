/*
 * Binds an expense form to the Expense model: a type spinner, price, date and provider containers
 * that each hold a title and a field, plus a description box. Construction sets the titles, fills
 * the spinner from the expense_types array and hooks the date container to a date picker.
 * getExpense reads every field into a new Expense, or returns Expense.EMPTY when fieldsNotEmpty
 * finds nothing entered. showExpenseDetail copies an existing Expense into the fields and then
 * disables them so the form is read-only. release detaches the spinner's adapter.
 */
package com.seltalio.icairos.watch.presentation.views

import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsArrayAdapter
import com.seltalio.icairos.util.hideKeyboard
import com.seltalio.icairos.util.isNullOrEmpty
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.presentation.components.StringViewProvider
import java.util.Calendar
import java.util.UUID

class ExpenseView(private val context: Context, view: View) {

    private val typeContainer: View = view.findViewById(R.id.type_container)
    private val priceContainer: View = view.findViewById(R.id.price_container)
    private val dateContainer: View = view.findViewById(R.id.date_container)
    private val providerContainer: View = view.findViewById(R.id.provider_container)
    private val description: EditText = view.findViewById(R.id.description)

    /**
     * Built on first use inside initializeViewComponents; the same adapter feeds the spinner,
     * castToString and the position lookup in showExpenseDetail.
     */
    private val types: ItemsArrayAdapter<String> by lazy {
        ItemsArrayAdapter(StringViewProvider(context))
    }

    /**
     * Declared after the view fields, so those fields are already found when the setup runs.
     */
    init {
        initializeViewComponents()
    }

    fun release() {
        typeContainer.findViewById<Spinner>(R.id.items)?.apply {
            adapter = null
        }
    }

    private fun initializeViewComponents() {
        typeContainer.findViewById<TextView>(R.id.title).setText(R.string.type)
        priceContainer.findViewById<TextView>(R.id.title).setText(R.string.price)
        dateContainer.findViewById<TextView>(R.id.title).setText(R.string.date)
        providerContainer.findViewById<TextView>(R.id.title).setText(R.string.provider)
        // Only the requested keyboard type changes; typed text is still parsed later by
        // castToDouble, which turns unparsable input into 0.0.
        priceContainer.findViewById<EditText>(R.id.text)
                .setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        typeContainer.findViewById<Spinner>(R.id.items)?.apply {
            types.showItems(
                    context.resources
                            .getStringArray(R.array.expense_types).toList()
            )
            adapter = types
        }
        // The picker writes its result into the container's own text child, the same view
        // getExpense reads the date from.
        dateContainer.setOnClickListener {
            it.hideKeyboard()
            showDateDialog(dateContainer.findViewById(R.id.text))
        }
    }

    private fun showDateDialog(textView: TextView) {
        // The picker opens on the current date taken from the device's default calendar.
        val c = Calendar.getInstance()
        val dpd = DatePickerDialog(context, ExpenseViewDateSetListener(textView),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH))

        dpd.show()
    }

    /**
     * True as soon as any single field holds a value; getExpense uses it to choose between a new
     * Expense and Expense.EMPTY.
     */
    private fun fieldsNotEmpty(): Boolean {
        return (castToString(typeContainer, types).isNotEmpty() ||
                dateContainer.findViewById<TextView>(R.id.text)
                        ?.text.toString().isNotEmpty() ||
                providerContainer.findViewById<EditText>(R.id.text)
                        .text.toString().isNotEmpty() ||
                description.text.toString().isNotEmpty() ||
                priceContainer.findViewById<EditText>(R.id.text)
                        .text.toString().isNotEmpty())
    }

    /**
     * Returns the adapter's string at the spinner's selected position; any exception during the
     * lookup is printed and turns into an empty string.
     */
    private fun castToString(container: View, adapter: ItemsArrayAdapter<String>): String {
        return try {
            adapter.getItem(
                    container.findViewById<Spinner>(R.id.items).selectedItemPosition
            )
        } catch (e: Exception) {
            e.printStackTrace()

            ""
        }
    }

    private fun castToDouble(container: View): Double {
        return try {
            container.findViewById<EditText>(R.id.text).text.toString().toDouble()
        } catch (e: Exception) {
            e.printStackTrace()

            0.0
        }
    }

    /**
     * Every call makes a new random id, so two calls on an unchanged form give Expenses with
     * different ids.
     */
    fun getExpense(): Expense {
        return if (fieldsNotEmpty()) Expense(
                UUID.randomUUID().toString(),
                type = castToString(typeContainer, types),
                date = dateContainer.findViewById<TextView>(R.id.text)?.text.toString(),
                provider = providerContainer.findViewById<EditText>(R.id.text).text.toString(),
                price = castToDouble(priceContainer),
                description = description.text.toString()
        ) else Expense.EMPTY
    }

    /**
     * Fields whose source value is null or empty are left as they were rather than cleared.
     */
    fun showExpenseDetail(expense: Expense) {
        if (!isNullOrEmpty(expense.type)) {
            typeContainer.findViewById<Spinner>(R.id.items)?.apply {
                // When the type is not among the adapter's items the lookup gives null and the
                // spinner keeps its current selection.
                types.getPositionFor(expense.type!!)
                        ?.let { setSelection(it.toInt()) }
            }
        }
        if (!isNullOrEmpty(expense.date)) {
            dateContainer.findViewById<TextView>(R.id.text)?.apply {
                text = expense.date
            }
        }
        if (!isNullOrEmpty(expense.description)) {
            description.setText(expense.description)
        }
        if (!isNullOrEmpty(expense.provider)) {
            providerContainer.findViewById<EditText>(R.id.text)
                    .setText(expense.provider)
        }
        if (!isNullOrEmpty(expense.price)) {
            priceContainer.findViewById<EditText>(R.id.text)
                    .setText(expense.price.toString())
        }
        // Disabling runs after every field is filled; a disabled date container also stops its
        // click listener from opening the picker, and nothing in this class enables the fields
        // again.
        typeContainer.findViewById<Spinner>(R.id.items)?.apply {
            isEnabled = false
        }
        dateContainer.isEnabled = false
        description.isEnabled = false
        providerContainer.findViewById<EditText>(R.id.text).isEnabled = false
        priceContainer.findViewById<EditText>(R.id.text).isEnabled = false
    }
}
