/*
 * Shows the receivers a form can be sent to as a titled spinner and records the user's choice in
 * the receiver objects themselves. bind hides both views when there are no receivers. Otherwise it
 * sets a phase title, builds a fresh spinner adapter backed by ReceiversViewProvider and sets
 * isSelected on every receiver each time the selection changes.
 */
package com.seltalio.icairos.forms.components

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import com.seltalio.hermes.clean.forms.domain.model.HermesFormReceiver
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ItemsArrayAdapter

class ReceiversViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<List<HermesFormReceiver>?>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val items: Spinner = itemView.findViewById(R.id.items)

    override fun bind(value: List<HermesFormReceiver>?, position: Int, itemCount: Int) {
        // A null or empty list hides both the title and the spinner.
        if(value == null || value.isEmpty()) {
            title.visibility = View.GONE
            items.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            items.visibility = View.VISIBLE
            // The phase is taken from the first receiver.
            title.text = itemView.context.getString(R.string.validator_phase, value[0].phase)
            title.tag = value

            // A new adapter and listener are created on every bind.
            val adapter = ItemsArrayAdapter(ReceiversViewProvider(itemView.context))
            items.adapter = adapter
            adapter.showItems(value)

            items.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                // Receivers are matched by id, so each one whose id equals the selection's id is
                // marked selected and all others are cleared.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val selection = items.selectedItem as HermesFormReceiver
                    value.forEach {
                        it.isSelected = it.id == selection.id
                    }
                }
            }
        }
    }

    /**
     * Row clicks are not handled; selection happens only through the spinner.
     */
    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: List<HermesFormReceiver>?) {
    }
}
