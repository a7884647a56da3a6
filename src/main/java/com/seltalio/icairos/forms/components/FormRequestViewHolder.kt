/*
 * Renders one submitted form request as a list row with its title, formatted date, sender and a
 * coloured state badge. The state is chosen by checking the request's status predicates in a fixed
 * order. That state maps to a label and an optional tint. Tapping the row forwards the view and
 * request to the adapter's listener.
 */
package com.seltalio.icairos.forms.components

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter

class FormRequestViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesFormRequest>(itemView) {

    private val state: ImageView = itemView.findViewById(R.id.state_icon)
    private val stateTitle: TextView = itemView.findViewById(R.id.state_title)
    private val title: TextView = itemView.findViewById(androidx.work.R.id.title)
    private val date: TextView = itemView.findViewById(R.id.date)
    private val description: TextView = itemView.findViewById(R.id.description)

    override fun bind(value: HermesFormRequest, position: Int, itemCount: Int) {
        title.text = value.title
        value.date?.let {
            // The quoted 'de' parts are literal text, and the full day and month names follow the
            // default locale of the formatter.
            date.text = TimeFormatter.formatDate(it, "EEEE dd 'de' MMMM 'de' yyyy',' HH:mm")
        }

        value.userName?.let {
            description.text = itemView.context.getString(R.string.request_sent_by, it)
        }

        setState(value)
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesFormRequest) {
        itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // With a null listener the click is swallowed.
                onItemClickListener?.onItemClick(itemView, item)
            }
        })
    }

    /**
     * The first matching predicate wins, so a request that is both accepted and unsent shows as
     * resolved. The fallback passes no colour, which hides the icon and greys the label.
     */
    private fun setState(form: HermesFormRequest) {
        when {
            form.isRequestAccepted() -> setViewValues(R.string.resolved, R.color.green)
            form.isRequestRejected() -> setViewValues(R.string.canceled, R.color.red)
            form.shouldBeValidated() -> setViewValues(R.string.pending_evaluation, R.color.yellow)
            form.isUnsent() -> setViewValues(R.string.sent_pending, R.color.yellow)
            else -> setViewValues(R.string.sent)
        }
    }

    /**
     * A null colour hides the icon and leaves the label in the fallback grey. A null text hides
     * the label.
     */
    private fun setViewValues(stateText: Int? = null, stateColor: Int? = null) {
        stateColor?.let {
            // mutate() gives this row its own drawable state, so the tint does not spread to other
            // rows sharing the same drawable.
            state.drawable.mutate()
                    .setColorFilter(ContextCompat.getColor(itemView.context, it), PorterDuff.Mode.SRC_ATOP)
            state.visibility = View.VISIBLE
        } ?: kotlin.run {
            state.visibility = View.GONE
        }

        stateText?.let {
            stateTitle.text = itemView.context.getString(it)
            stateTitle.setTextColor(ContextCompat.getColor(itemView.context, stateColor ?: android.R.color.darker_gray))
            stateTitle.visibility = View.VISIBLE
        } ?: kotlin.run {
            stateTitle.visibility = View.GONE
        }
    }
}
