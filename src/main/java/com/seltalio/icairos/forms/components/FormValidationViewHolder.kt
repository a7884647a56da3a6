/*
 * Shows one validation step of a form as a list row, with a phase title, validator name, formatted
 * date and a coloured state icon. bind fills the texts, hides the read marker and then tints the
 * icon in two steps: the request state is mapped to a colour resource, and that colour is applied
 * to the icon drawable. A click anywhere on the row is passed to the adapter's listener with the
 * bound validation.
 */
package com.seltalio.icairos.forms.components

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter

class FormValidationViewHolder(itemView: View):
        ItemsAdapter.ItemViewHolder<HermesFormValidation>(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val isRead: View = itemView.findViewById(R.id.read)

    private val state: ImageView = itemView.findViewById(R.id.state)

    override fun bind(value: HermesFormValidation, position: Int, itemCount: Int) {
        title.text = itemView.context.getString(R.string.validator_phase, value.phase)
        // When validatorName is null, description keeps whatever text it already had, and the date
        // works the same way.
        value.validatorName?.let {
            description.text = it
        }

        value.date?.let {
            subtitle.text = TimeFormatter.formatDate(it, "dd-MM-yyyy")
        }
        setStateIcon(value.state)
        // Validation rows never show the read marker.
        isRead.visibility = View.GONE
    }

    override fun setOnItemClickListener(listener: ItemsAdapter.OnItemClickListener?, item: HermesFormValidation) {
        itemView.setOnClickListener {
            listener?.onItemClick(itemView, item)
        }
    }

    /**
     * INFO and any other state get the same darker_gray as the fallback, so only ACCEPTED,
     * REJECTED and WAITING have their own colours.
     */
    private fun setStateIcon(state: RequestState) {

        when(state) {
            RequestState.ACCEPTED -> {
                setStateIcon(R.color.green)
            }

            RequestState.REJECTED -> {
                setStateIcon(R.color.red)
            }

            RequestState.WAITING -> {
                setStateIcon(R.color.yellow)
            }

            RequestState.INFO -> {
                setStateIcon(android.R.color.darker_gray)
            }

            else -> {
                setStateIcon(android.R.color.darker_gray)
            }
        }
    }

    /**
     * stateColor is a colour resource id, resolved through the view's context; mutate() gives this
     * drawable its own state, so tinting this row's icon does not tint other views that share the
     * same drawable.
     */
    private fun setStateIcon(stateColor: Int) {

        state.drawable.mutate().let {
            // SRC_ATOP keeps the icon's shape and alpha and fills its visible pixels with the
            // colour.
            it.setColorFilter(ContextCompat.getColor(itemView.context, stateColor), PorterDuff.Mode.SRC_ATOP)
        }
    }
}
