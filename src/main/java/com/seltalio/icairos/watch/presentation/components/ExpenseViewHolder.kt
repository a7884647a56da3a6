/*
 * Binds one Expense to a list row of five fields, each paired with a container that is hidden when
 * the field has nothing to show. bind sends each field through showValueIfNotEmpty, which either
 * sets the text and shows the container or hides it, so a recycled row shows no leftover value
 * from an earlier item. Clicks on the whole row are forwarded with the bound expense.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.getFormattedPrice
import com.seltalio.icairos.watch.domain.model.Expense

class ExpenseViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<Expense>(itemView) {

    private val type: TextView = itemView.findViewById(R.id.type)
    private val typeContainer: View = itemView.findViewById(R.id.type_container)

    private val description: TextView = itemView.findViewById(R.id.description)
    private val descriptionContainer: View = itemView.findViewById(R.id.description_container)

    private val price: TextView = itemView.findViewById(R.id.price)
    private val priceContainer: View = itemView.findViewById(R.id.price_container)

    private val date: TextView = itemView.findViewById(R.id.date)
    private val dateContainer: View = itemView.findViewById(R.id.date_container)

    private val provider: TextView = itemView.findViewById(R.id.provider)
    private val providerContainer: View = itemView.findViewById(R.id.provider_container)

    override fun bind(value: Expense, position: Int, itemCount: Int) {
        showValueIfNotEmpty(value.type, type, typeContainer)
        showValueIfNotEmpty(value.description, description, descriptionContainer)
        value.price?.let {
            // A price of exactly 0.0 becomes an empty string so it is hidden like a missing one;
            // for example 12.5 is formatted by getFormattedPrice and shown.
            val price = if (it == 0.0) "" else itemView.context.getFormattedPrice(it)
            showValueIfNotEmpty(price, this@ExpenseViewHolder.price, priceContainer)
        } ?: run { priceContainer.visibility = View.GONE }
        showValueIfNotEmpty(value.date, date, dateContainer)
        showValueIfNotEmpty(value.provider, provider, providerContainer)
    }

    private fun showValueIfNotEmpty(value: String?, textView: TextView, container: View) {
        // Both null and an empty string hide the container; the text view is left as it was
        // because it is no longer visible.
        if (value.isNullOrEmpty()) {
            container.visibility = View.GONE
        } else {
            textView.text = value
            container.visibility = View.VISIBLE
        }
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: Expense
    ) {
        // The listener is checked when the tap happens, so a null listener turns the click into a
        // no-op.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
