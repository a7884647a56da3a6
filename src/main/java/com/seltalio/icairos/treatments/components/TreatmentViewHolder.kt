/*
 * Holds the views of one treatment row in an ItemsAdapter list and looks each view up once by id
 * when the holder is created. Taps on the row are forwarded to the adapter's click listener along
 * with the bound treatment.
 */
package com.seltalio.icairos.treatments.components

import android.view.View
import android.widget.TextView
import com.seltalio.hermes.clean.treatments.domain.model.HermesTreatment
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter

class TreatmentViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesTreatment>(itemView) {

    private val weekDay: TextView = itemView.findViewById(R.id.weekDay)
    private val monthDay: TextView = itemView.findViewById(R.id.monthDay)
    private val hour: TextView = itemView.findViewById(R.id.hour)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val read: View = itemView.findViewById(R.id.read)

    override fun bind(value: HermesTreatment, position: Int, itemCount: Int) {

    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: HermesTreatment
    ) {
        // With a null listener the row stays clickable, but a tap does nothing.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
