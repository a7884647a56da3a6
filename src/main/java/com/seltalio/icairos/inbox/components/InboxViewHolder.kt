package com.seltalio.icairos.inbox.components

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter

class InboxViewHolder(itemView: View) :
    ItemsAdapter.ItemViewHolder<HermesMessage>(itemView) {

    private val weekDay: TextView = itemView.findViewById(R.id.weekDay)
    private val monthDay: TextView = itemView.findViewById(R.id.monthDay)
    private val hour: TextView = itemView.findViewById(R.id.hour)
    private val title: TextView = itemView.findViewById(androidx.work.R.id.title)
    private val message: TextView = itemView.findViewById(R.id.description)
    private val read: View = itemView.findViewById(R.id.read)

    override fun bind(value: HermesMessage, position: Int, itemCount: Int) {
        value.date?.let { date ->
            weekDay.text = TimeFormatter.formatDate(date, "EEE").toUpperCase()
            monthDay.text = TimeFormatter.formatDate(date, "dd")
            hour.text = TimeFormatter.formatDate(date, "HH:mm")
        } ?: run {
            weekDay.text = ""
            monthDay.text = ""
            hour.text = ""
        }
        // The fromHtml overload that takes flags exists only from API 24 (N). Older versions fall
        // back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A null subject or text becomes an empty string, so the row always shows this
            // message's values.
            title.text =
                value.subject?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) } ?: ""
            message.text =
                value.text?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) } ?: ""
        } else {
            title.text =
                value.subject?.let { Html.fromHtml(it) } ?: ""
            message.text =
                value.text?.let { Html.fromHtml(it) } ?: ""
        }
        // Only the status "ABIERTO" hides the indicator, and any other value, null included, shows
        // it. INVISIBLE keeps its space so the layout does not shift.
        read.visibility = if (value.status == "ABIERTO") View.INVISIBLE else View.VISIBLE
    }

    override fun setOnItemClickListener(
        onItemClickListener: ItemsAdapter.OnItemClickListener?,
        item: HermesMessage
    ) {
        // With a null listener the click does nothing.
        itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemView, item)
        }
    }

}
