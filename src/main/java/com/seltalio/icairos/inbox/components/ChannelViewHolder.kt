/*
 * Fills one inbox row from a HermesChannel with a fixed title, the last message text with its date
 * and time, and a status mark tinted by whether the channel is closed. Clicking the row hands the
 * channel to the listener.
 */
package com.seltalio.icairos.inbox.components

import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter

class ChannelViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesChannel>(itemView) {

    private val title: TextView = itemView.findViewById(androidx.work.R.id.title)
    private val text: TextView = itemView.findViewById(androidx.work.R.id.text)
    private val day: TextView = itemView.findViewById(R.id.date)
    private val hour: TextView = itemView.findViewById(R.id.hour)
    private val status: View = itemView.findViewById(R.id.status)

    override fun bind(value: HermesChannel, position: Int, itemCount: Int) {
        // Every row gets the same title, the app name, whatever the channel.
        title.text = itemView.context.getString(R.string.app_name)
        value.lastMessageText?.let {
            text.text = it
            text.visibility = View.VISIBLE
        } ?: run {
            // With no last message, the text line is cleared and set to GONE. The VISIBLE above
            // undoes this when the holder is reused.
            text.text = null
            text.visibility = View.GONE
        }
        value.lastMessageDate?.let { date ->
            day.text = TimeFormatter.formatDate(date, "dd-MM-yyyy")
            hour.text = TimeFormatter.formatDate(date, "HH:mm")
        } ?: run {
            day.text = null
            hour.text = null
        }
        // A null isClosed counts as open, so the status turns green.
        val color = if (value.isClosed ?: false) {
            R.color.red
        } else {
            R.color.green
        }
        status.background.setColorFilter(
            ContextCompat.getColor(
                itemView.context,
                color
            ), PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: HermesChannel
    ) {
        // Each call replaces the previous handler, and a null listener leaves clicks doing
        // nothing.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }
}
