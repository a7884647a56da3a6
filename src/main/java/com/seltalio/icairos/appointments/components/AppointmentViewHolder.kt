/*
 * Fills one appointment row from a HermesAppointment. The date supplies day, weekday and time; the
 * patient and doctor supply the names; the status sets the read marker and date colour. Views are
 * looked up once when the holder is built and reused on each bind. The click handler is set
 * separately and reports the appointment it was given.
 */
package com.seltalio.icairos.appointments.components

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.util.TimeFormatter
import java.util.Locale

class AppointmentViewHolder(itemView: View) : ItemsAdapter.ItemViewHolder<HermesAppointment>(itemView) {
    private val weekDay: TextView = itemView.findViewById(R.id.weekDay)
    private val monthDay: TextView = itemView.findViewById(R.id.monthDay)
    private val hour: TextView = itemView.findViewById(R.id.hour)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val isRead: View = itemView.findViewById(R.id.read)
    private val dateContainer: View = itemView.findViewById(R.id.date_container)

    override fun bind(value: HermesAppointment, position: Int, itemCount: Int) {
        // take(3) cuts a longer localized abbreviation to three letters, so "Tue." shows as "TUE".
        weekDay.text = TimeFormatter.formatDate(value.date, "EEE").toUpperCase(Locale.getDefault()).take(3)
        monthDay.text = TimeFormatter.formatDate(value.date, "dd")
        hour.text = TimeFormatter.formatDate(value.date, "HH:mm")
        title.text = value.patient?.name
        description.text = value.appointmentType
        // Open or answered appointments are shown as read
        isRead.visibility = if (value.status != "ABIERTO" && value.status != "CONTESTADO") View.VISIBLE else View.INVISIBLE
        // This uses the same status test as the read marker. The two listed statuses get a gray
        // date block and any other status gets the primary colour.
        dateContainer.setBackgroundColor(
                ContextCompat.getColor(
                        itemView.context,
                        if (value.status != "ABIERTO" && value.status != "CONTESTADO") R.color.colorPrimary
                        else android.R.color.darker_gray
                )
        )
        // This also catches a null doctor. GONE, unlike INVISIBLE, frees the subtitle's space, and
        // reused rows must reset visibility both ways.
        if (value.doctor?.name.isNullOrEmpty()) {
            subtitle.visibility = View.GONE
        } else {
            subtitle.apply {
                text = value.doctor?.name
                visibility = View.VISIBLE
            }
        }
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: HermesAppointment) {
        // If the listener is null, the row stays clickable but the click does nothing.
        itemView.setOnClickListener { onItemClickListener?.onItemClick(itemView, item) }
    }
}
