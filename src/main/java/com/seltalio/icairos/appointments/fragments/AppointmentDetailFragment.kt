/*
 * Shows one appointment fetched by id, filling a collapsing header and detail fields, and lets the
 * user change the attendance answer and the reminder warnings. Control runs from loadData through
 * the detail callback into fillFields, which calls the header, answer and warning helpers, wires
 * the answer dialog, then sends the "ABIERTO" status. The dialog writes the chosen response id
 * into the same appointment object before sending it, so the later showAppointmentAnswers call
 * reads the new choice. The entity name in the header arrives through its own request into the
 * already inflated header view.
 */
package com.seltalio.icairos.appointments.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.seltalio.hermes.clean.app.api.HermesApp
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentResponse
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentWarning
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.util.TimeFormatter

class AppointmentDetailFragment : DetailFragment() {

    override fun getActionBarColor() : Int? {
        return R.color.colorAccentDark
    }

    override fun getUseInfo() : HermesUseInfo = HermesUseInfo(
        title = "Citas",
        section = "Detalle"
    )


    override fun initializeViewComponents(view : View) {
        super.initializeViewComponents(view)

        initializeViewListeners(view)
    }

    private fun initializeViewListeners(view : View?) {
        if (view != null) {
            // Each tap on showpatient flips notificationContainer between GONE and VISIBLE.
            view.findViewById<View?>(R.id.showpatient)?.setOnClickListener {
                view.findViewById<LinearLayout>(R.id.notificationContainer).let {
                    it.visibility = if (it.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun loadData(shouldRefresh: Boolean) {
        // The loading view is hidden in the callback for both success and error.
        showLoadingView()
        hermesAppointments.getAppointmentDetail(itemId) {
            hideLoadingView()
            when(it) {
                is Response.Success -> fillFields(it.data)
                is Response.Error -> messageView?.showFadeMessage(R.string.error_getting_appointment_detail)
            }
        }
    }

    private fun fillFields(appointment : HermesAppointment) {
        showHeader(appointment)
        showField(value = appointment.patient?.alias, field = R.id.alias)
        showField(value = appointment.patient?.name, field = R.id.third_party_name)
        showField(value = appointment.comment, field = R.id.notes_title, fieldContainer = R.id.notes_container)
        // The first line holds the time and the second the weekday, day and month with a literal
        // "de" between them, for example "09:30" over "lunes 05 de marzo".
        showField(value = "${TimeFormatter.formatDate(date = appointment.date, pattern = "HH:mm")}\n${TimeFormatter.formatDate(date = appointment.date, pattern = "EEEE dd 'de' MMMM")}", field = R.id.date_title, fieldContainer = R.id.date_container)
        showField(value = appointment.doctor?.address, field = R.id.location_title, fieldContainer = R.id.location_container)
        showAppointmentAnswers(appointment)
        showNotificationOptions(appointment)
        setAssistanceDialogListener(appointment)
        // Runs on every successful load, refreshes included, after the fields are filled.
        hermesAppointments.updateAppointmentStatus(id = itemId, status = "ABIERTO")
    }


    private fun showHeader(appointment : HermesAppointment) {
        val messageHeader = LayoutInflater.from(requireContext())
            .inflate(R.layout.element_inbox_header, null, false).apply {
                // Only the first letter of the abbreviated weekday is uppercased.
                findViewById<TextView>(R.id.messageWeekDay).text = TimeFormatter.formatDate(date = appointment.date, pattern = "EEE").capitalize()
                findViewById<TextView>(R.id.messageMonthDay).text = TimeFormatter.formatDate(date = appointment.date, pattern = "dd")
                findViewById<TextView>(R.id.messageMonth).text = TimeFormatter.formatDate(date = appointment.date, pattern = "MMMM")
                findViewById<TextView>(R.id.messageHour).text = TimeFormatter.formatDate(date = appointment.date, pattern = "HH:mm")
                findViewById<TextView>(R.id.messageResourceName).text = appointment.doctor?.name ?: ""
                // The header view is passed along so the entity name can be set whenever that
                // separate request completes.
                getEntity(this)
            }

        actionBar?.showExpandedView(messageHeader)
    }

    private fun getEntity(view : View) {
        hermesEntities.getEntityDetail(HermesApp.entityId.toLong()) {
            when(it) {
                is Response.Success -> setEntity(view, it.data.name ?: "")
                is Response.Error -> setEntity(view, "")
            }
        }
    }

    private fun setEntity(view : View, name : String) {
        view.findViewById<TextView>(R.id.messageEntityName).text = name
    }

    private fun showAppointmentAnswers(appointment : HermesAppointment) {
        // Hidden only when responses is a non-null empty list; a null list gives null == 0, which
        // is false, so the container stays visible.
        requireView().findViewById<RelativeLayout>(R.id.assistance_container).visibility = getViewVisivility((appointment.responses?.size == 0))

        // Only the response whose id equals the selected one sets the title; if several match, the
        // last wins, and if none match, the title keeps its previous text.
        appointment.responses?.filter {
            it.id == appointment.response
        }?.forEach { answer ->
            (view?.findViewById<View>(R.id.assistance_title) as TextView).text = getActiveAnswerText(activeAnswer = answer)
        }
    }

    private fun getActiveAnswerText(activeAnswer : HermesAppointmentResponse) : String {
        // An empty answer name falls back to the generic no-answer string.
        return activeAnswer.name.ifEmpty {
            getString(R.string.no_appointment_answer)
        }
    }

    private fun showNotificationOptions(appointment : HermesAppointment) {
        // Follows the same null rule as the assistance container: only an empty warnings list
        // hides it.
        requireView().findViewById<RelativeLayout>(R.id.appointment_container).visibility = getViewVisivility((appointment.warnings?.size == 0))
        // Clearing first keeps repeated loads from stacking duplicate checkbox rows.
        requireView().findViewById<LinearLayout>(R.id.notification_container).removeAllViews()
        appointment.warnings?.forEach { notification ->
            val option = layoutInflater.inflate(R.layout.list_item_08, requireView().findViewById<LinearLayout>(R.id.notification_container), false)

            setNotificationCheck(option = option, notification = notification, appointment = appointment)
            requireView().findViewById<LinearLayout>(R.id.notification_container).addView(option)
        }
    }

    private fun setNotificationCheck(option : View, notification : HermesAppointmentWarning, appointment : HermesAppointment) {
        // An advance of 24 produces the label "24 horas antes".
        option.findViewById<CheckBox>(R.id.checkbox).text =  "${notification.advance} horas antes"
        // The checked state is set before the listener exists, so showing the stored state sends
        // no update.
        option.findViewById<CheckBox>(R.id.checkbox).isChecked = notification.active
        // The warning id rides on the tag and is read back as a Long in the listener; any
        // exception from that cast or the update call is only printed, and the box keeps its new
        // state.
        option.findViewById<CheckBox>(R.id.checkbox).tag = notification.id
        option.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { checkbox, isChecked ->
            try {
                hermesAppointments.updateAppointmentNotificationStatus(
                    appointmentId = appointment.id,
                    warningId = (checkbox.tag as Long),
                    status = isChecked
                )
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setAssistanceDialogListener(appointment : HermesAppointment) {
        view?.findViewById<View?>(R.id.assistance_container)?.setOnClickListener {
            showAssistanceDialog(appointment = appointment)
        }
    }

    private fun showAssistanceDialog(appointment : HermesAppointment) {
        // -1 opens the dialog with no item preselected.
        var currentIndex = -1
        val options = arrayListOf<String>().apply {
            appointment.responses?.forEach { answer ->
                add(answer.name)
                if (answer.id == appointment.response) {
                    // With responses of ids 3 and 7 and a selected response of 7, currentIndex
                    // becomes 1.
                    currentIndex = this.lastIndex
                }
            }
        }


        // The options keep the order of appointment.responses, so a dialog position indexes that
        // list directly.
        launchDialog(appointment = appointment, answers = options, checkedPosition = currentIndex)
    }

    private fun launchDialog(appointment : HermesAppointment, answers : List<String>, checkedPosition : Int) {
        AlertDialog
            .Builder(requireContext())
            .setTitle(R.string.appointment_answer_question)
            .setSingleChoiceItems(answers.toTypedArray(), checkedPosition) { dialog, position ->
                appointment.response = appointment.responses?.get(position)?.id

                // The chosen id is already stored on the appointment, so it stays set even if the
                // request fails.
                appointment.response?.let { responseId ->
                    showLoadingView()
                    hermesAppointments.responseAppointment(
                        appointmentId = appointment.id,
                        responseId = responseId
                    ) {
                        hideLoadingView()
                        when(it) {
                            is Response.Success -> showAppointmentAnswers(appointment = appointment)
                            is Response.Error -> messageView?.showFadeMessage(R.string.appointment_answer_not_send)
                        }
                    }
                }

                // The dialog closes at once without waiting for the request callback.
                dialog.dismiss()
            }
            .show()
    }

    private fun getViewVisivility(check : Boolean) : Int {
        // true maps to GONE and false to VISIBLE.
        return if (check) View.GONE else View.VISIBLE
    }

    /**
     * Layout resource that the base fragment uses for this screen.
     */
    override fun getMainView() : Int = R.layout.fragment_appointment_detail
}
