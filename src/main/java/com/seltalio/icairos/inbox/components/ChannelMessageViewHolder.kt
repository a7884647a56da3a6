/*
 * Fills one chat-message row from a HermesChannelMessage with its body text, date, time of day and
 * a sync-state icon, and does not react to clicks on message rows.
 */
package com.seltalio.icairos.inbox.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter

class ChannelMessageViewHolder(itemView: View) :
    ItemsAdapter.ItemViewHolder<HermesChannelMessage>(itemView) {

    private val body: TextView = itemView.findViewById(androidx.work.R.id.text)
    private val day: TextView = itemView.findViewById(R.id.date)
    private val hour: TextView = itemView.findViewById(R.id.hour)
    private val syncIcon: ImageView = itemView.findViewById(R.id.sync)

    override fun bind(value: HermesChannelMessage, position: Int, itemCount: Int) {
        // A null text becomes an empty string, so the row never keeps text from a message it
        // showed before.
        body.text = value.text ?: ""
        // Date and hour come from the same timestamp, formatted once as dd-MM-yyyy and once as
        // HH:mm. When the date is null, both fields are blanked so a reused row shows no time from
        // an earlier message.
        value.date?.let { date ->
            day.text = TimeFormatter.formatDate(date, "dd-MM-yyyy")
            hour.text = TimeFormatter.formatDate(date, "HH:mm")
        } ?: run {
            day.text = ""
            hour.text = ""
        }
        syncIcon.setImageResource(
            if (value.isSynchronized) R.drawable.ic_sync else R.drawable.ic_unsync
        )
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: HermesChannelMessage
    ) {
    }
}
