/*
 * Shows one form request in detail (title, date, requester, a state badge, its validations and its
 * input answers) and lets the user accept or refuse it when they are its next validator. loadData
 * fetches the request by itemId, and on success showFormRequestDetail fills the fields, the state,
 * the validators and the inputs, then marks the request read. The state badge and the action
 * buttons each fetch the user's content owners in their own asynchronous call and compare the
 * owners' ids with the request's next validator id. The two RecyclerViews are bound in
 * initializeViewComponents and dropped in releaseComponents, while their adapters last as long as
 * the fragment.
 */
package com.seltalio.icairos.forms.fragments

import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.OpenLinkActivityFactory
import com.seltalio.icairos.forms.components.FormValidationViewHolder
import com.seltalio.icairos.forms.components.RequestInputViewHolderProvider
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter

class FormRequestDetailFragment: DetailFragment() {

    override fun getUseInfo() = HermesUseInfo("Solicitudes", "Detalle")

    override fun getMainView() = R.layout.fragment_request_form_detail

    /**
     * Held only between initializeViewComponents and releaseComponents, since the view can be
     * destroyed and recreated while the fragment lives on.
     */
    private var inputsRecyclerView: RecyclerView? = null
    /**
     * Built on first use and kept for the fragment's lifetime, so a recreated view is given the
     * same adapter and its items.
     */
    private val inputsAdapter by lazy { ItemsAdapter<HermesFormInput>(RequestInputViewHolderProvider()) }
    /**
     * A file answer opens its link. One object for the fragment, so the adapter, which adds a
     * listener only once, keeps a single one however often the view is created.
     */
    private val openFileAnswer = object : ItemsAdapter.OnItemClickListener {
        // Acts only when the item is a HermesFormInput of type FILE with at least one value, and
        // opens that first value. Any other click does nothing.
        override fun onItemClick(view: View, item: Any) {
            (item as? HermesFormInput)?.takeIf { it.type == InputType.FILE }?.values?.firstOrNull()?.let { navigator.openActivity(OpenLinkActivityFactory(it)) }
        }
    }

    private var validatorRecyclerView: RecyclerView? = null
    /**
     * Validation rows have no click listener, so they are display only.
     */
    private val validatorsAdapter by lazy { ItemsAdapter<HermesFormValidation>(ViewHolderProvider(FormValidationViewHolder::class.java, R.layout.list_item_14)) }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        inputsRecyclerView = view.findViewById<RecyclerView>(R.id.inputs)
        inputsRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        inputsRecyclerView?.addItemDecoration(MarginItemDecoration(bottom = 10))
        inputsRecyclerView?.adapter = inputsAdapter
        inputsAdapter.addOnItemClickListener(openFileAnswer)

        validatorRecyclerView = view.findViewById<RecyclerView>(R.id.validators)
        validatorRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        validatorRecyclerView?.addItemDecoration(MarginItemDecoration(bottom = 10))
        validatorRecyclerView?.adapter = validatorsAdapter

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun releaseComponents() {
        // Setting the adapter to null unregisters the RecyclerView from the long-lived adapter
        // before the reference to the destroyed view is dropped.
        inputsRecyclerView?.adapter = null
        inputsRecyclerView = null

        validatorRecyclerView?.adapter = null
        validatorRecyclerView = null

        super.releaseComponents()
    }

    override fun loadData(shouldRefresh: Boolean) {
        // A failed load shows an error dialog and leaves the detail fields unfilled.
        hermesForms.getFormRequest(itemId) { response ->
            when (response) {
                is Response.Success -> showFormRequestDetail(response.data)
                is Response.Error -> messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_form_detail)
            }
        }
    }

    private fun showFormRequestDetail(form: HermesFormRequest) {
        showField(form.title, R.id.title)

        // The date is optional. The pattern gives the full weekday name, a two-digit day, the
        // month name, a four-digit year and then the 24-hour time, with the literal text in
        // quotes.
        form.date?.let { date ->
            showField(TimeFormatter.formatDate(date,"EEEE dd 'de' MMMM 'de' yyyy',' HH:mm"), R.id.date)
        }

        form.userName?.let { userName ->
            showField(getString(R.string.request_from, userName), R.id.description)
        }

        showStateIfAvailable(form)
        showFormValidatorsIfAvailable(form)
        showFormInputsIfAvailable(form)

        // Runs only after a successful load and after every section has been filled.
        hermesForms.setFormAsRead(itemId)
    }

    /**
     * The first check that holds wins. Accepted and rejected come before any pending validation,
     * and unsent before plain sent. The final branch passes no color, so the icon is hidden and
     * the text falls back to gray.
     */
    private fun showStateIfAvailable(form: HermesFormRequest) {
        when {
            form.isRequestAccepted() -> setViewValues(R.string.resolved, R.color.green)
            form.isRequestRejected() -> setViewValues(R.string.canceled, R.color.red)
            form.shouldBeValidated() -> showValidatorState(form.getNextValidatorId())
            form.isUnsent() -> setViewValues(R.string.sent_pending, R.color.yellow)
            else -> setViewValues(R.string.sent)
        }
    }

    /**
     * The state is known only after the content owners arrive. If none of the owners is the next
     * validator, or the call fails, the badge shows sent in gray.
     */
    private fun showValidatorState(nextValidatorId: Long?) {
        hermesContentOwners.getUserContentOwners { response ->
            if (view == null) return@getUserContentOwners
            when(response) {
                is Response.Success -> {
                    // A null nextValidatorId never matches, so it always falls through to the gray
                    // sent state.
                    response.data.forEach { owner ->
                        if(nextValidatorId != null && owner.id == nextValidatorId) {
                            setViewValues(R.string.pending_evaluation, R.color.yellow)
                            // Returns from the whole callback, so the gray sent state below is not
                            // applied over the pending one.
                            return@getUserContentOwners
                        }
                    }
                    setViewValues(R.string.sent, android.R.color.darker_gray)
                }
                is Response.Error -> {
                    setViewValues(R.string.sent, android.R.color.darker_gray)
                }
            }
            //TODO Unify and extract into a function
            if (response is Response.Success) {
                response.data.forEach { owner ->
                    if (nextValidatorId != null && owner.id == nextValidatorId) {
                        setViewValues(R.string.pending_evaluation, R.color.yellow)
                    }
                }
            }
        }
    }

    /**
     * A null color hides the icon and a null text hides the description. The text takes the state
     * color, or darker gray when no color is given.
     */
    private fun setViewValues(stateText: Int? = null, stateColor: Int? = null) {
        val stateIcon = requireView().findViewById<ImageView>(R.id.state_icon)

        stateIcon.visibility = if(stateColor != null) {
            // mutate() gives this view its own drawable state, so the color filter does not tint
            // other users of the same drawable resource.
            requireView().findViewById<ImageView>(R.id.state_icon).drawable.mutate().setColorFilter(ContextCompat.getColor(requireContext(), stateColor), PorterDuff.Mode.SRC_ATOP)
            View.VISIBLE
        } else View.GONE

        val stateDescription = requireView().findViewById<TextView>(R.id.state_description)
        stateDescription.visibility = if(stateText != null) {
            requireView().findViewById<TextView>(R.id.state_description).text = getString(stateText)
            requireView().findViewById<TextView>(R.id.state_description).setTextColor(ContextCompat.getColor(requireContext(), stateColor ?: android.R.color.darker_gray))
            View.VISIBLE
        } else View.GONE
    }

    /**
     * A null or empty input list hides both the section title and the list.
     */
    private fun showFormInputsIfAvailable(form: HermesFormRequest) {
        if(form.inputs.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.inputs_title).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.inputs).visibility = View.GONE
        } else {
            inputsAdapter.showItems(form.inputs)
        }
    }

    /**
     * With no validations the action container is hidden as well, so accept and refuse can only
     * appear when validations exist.
     */
    private fun showFormValidatorsIfAvailable(form: HermesFormRequest) {
        if(form.validations.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.validator_title).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.validators).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.action_container).visibility = View.GONE
        } else {
            validatorsAdapter.showItems(form.validations!!)
            // Whether the buttons appear is decided later, in the owners callback.
            showActionButtonsIfUserHasToValidate(form)
        }
    }

    private fun showActionButtonsIfUserHasToValidate(form: HermesFormRequest) {
        // On success without a match the action container is left as it is. On error it is hidden.
        hermesContentOwners.getUserContentOwners { response ->
            if (view == null) return@getUserContentOwners
            when(response) {
                is Response.Success -> {
                    if(hasUserToValidate(response.data, form.getNextValidatorId())) {
                        showActionButtons(form)
                    }
                }
                is Response.Error -> requireView().findViewById<LinearLayout>(R.id.action_container).visibility = View.GONE
            }
        }
    }

    /**
     * Returns true when any owner's id equals nextValidatorId. It returns false for an empty list
     * or a null id.
     */
    private fun hasUserToValidate(contentOwners: List<HermesContentOwner>, nextValidatorId: Long?): Boolean {
        contentOwners.forEach { owner ->
            if(nextValidatorId != null && owner.id == nextValidatorId) return true
        }

        return false
    }

    /**
     * The listeners capture this form object, so a later state change sends the same request that
     * was loaded.
     */
    private fun showActionButtons(form: HermesFormRequest) {
        requireView().findViewById<LinearLayout>(R.id.action_container).visibility = View.VISIBLE

        requireView().findViewById<Button>(R.id.accept).setOnClickListener {
            // Accept passes state 2 and refuse passes state 0 to the same call.
            changeFormRequestState(form, 2)
        }

        requireView().findViewById<Button>(R.id.refuse).setOnClickListener {
            changeFormRequestState(form, 0)
        }
    }

    /**
     * The loading view is hidden first in the callback, whatever the result. On success, view is
     * read with a safe call because the fragment's view may be gone by then, and only the action
     * container is hidden.
     */
    private fun changeFormRequestState(form: HermesFormRequest, state: Int) {
        showLoadingView()
        hermesForms.changeFormRequestState(form, state) { response ->
            hideLoadingView()
            when(response){
                is Response.Success -> {
                    messageView?.showFadeMessage(R.string.request_updated_message)
                    view?.findViewById<LinearLayout>(R.id.action_container)?.visibility = View.GONE
                }
                is Response.Error -> messageView?.showFadeMessage(R.string.unable_to_update_form_request)
            }
        }
    }
}
