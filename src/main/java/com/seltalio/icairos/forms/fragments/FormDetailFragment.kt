/*
 * Shows one form's details and submits the user's answers. After the views are wired, loadData
 * starts two independent callback requests. One enables the send button and stores the first
 * content owner's id. The other fills the title, description, input list and receiver list,
 * attaches the send listener and marks the form read. Sending passes the stored owner id and form
 * to hermesForms, then either closes the screen or shows a message chosen from the error text.
 */
package com.seltalio.icairos.forms.fragments

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.HermesFormReceiver
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.forms.components.FormInputViewHolderProvider
import com.seltalio.icairos.forms.components.ReceiversViewHolder
import com.seltalio.icairos.main.activities.MainActivity

class FormDetailFragment : DetailFragment() {

    /**
     * The adapters are lazy fragment properties, so they outlive view teardown; releaseComponents
     * only detaches them and drops the RecyclerView references.
     */
    private val inputs by lazy { ItemsAdapter(FormInputViewHolderProvider()) }
    private val receivers by lazy {
        // Each item is one nullable receiver list, bound by ReceiversViewHolder with the spinner
        // layout.
        ItemsAdapter<List<HermesFormReceiver>?>(
            ViewHolderProvider(
                ReceiversViewHolder::class.java,
                R.layout.element_input_spinner
            )
        )
    }

    /**
     * Assigned only in showFormDetail, which also attaches the send listener, so sendForm cannot
     * run before it is set.
     */
    private lateinit var hermesForm: HermesForm
    /**
     * Stays 0 until loadContentOwners succeeds.
     */
    private var contentOwnerId: Long = 0

    private var inputsRecycler: RecyclerView? = null
    private var receiversRecycler: RecyclerView? = null

    override fun getUseInfo() = HermesUseInfo("Formularios", "Detalle")

    override fun getMainView(): Int = R.layout.fragment_form_detail

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        // The button stays disabled until an owner id is loaded, so the default 0 is not sent
        // through it.
        requireView().findViewById<Button>(R.id.send)?.isEnabled = false

        inputsRecycler = view.findViewById(R.id.forms)
        inputsRecycler?.layoutManager = LinearLayoutManager(requireContext())
        inputsRecycler?.addItemDecoration(MarginItemDecoration(0, 0, 0, 20))
        inputsRecycler?.adapter = inputs

        receiversRecycler = view.findViewById(R.id.receivers_recycler)
        receiversRecycler?.layoutManager = LinearLayoutManager(requireContext())
        receiversRecycler?.addItemDecoration(MarginItemDecoration(0, 0, 0, 10))
        receiversRecycler?.adapter = receivers

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun releaseComponents() {
        clearAnswers()
        clearErrors()

        // Setting the adapter to null before dropping the RecyclerView unlinks the long-lived
        // adapter from the destroyed view.
        inputsRecycler?.adapter = null
        inputsRecycler = null

        receiversRecycler?.adapter = null
        receiversRecycler = null

        super.releaseComponents()
    }

    /**
     * shouldRefresh is ignored. The two requests are not ordered, so the button may be enabled
     * before the form arrives, but clicks do nothing until showFormDetail attaches the listener.
     */
    override fun loadData(shouldRefresh: Boolean) {
        loadContentOwners()
        loadForms()
    }

    private fun loadContentOwners() {
        hermesContentOwners.getUserContentOwners { response ->
            if (response is Response.Success && response.data.isNotEmpty()) {
                requireView().findViewById<Button>(R.id.send)?.isEnabled = true
                // An empty owner list is handled like a failure. Otherwise only the first owner is
                // used.
                contentOwnerId = response.data[0].id
            } else {
                messageView?.showFadeMessage(R.string.unable_to_load_content_owners)
            }
        }
    }

    private fun loadForms() {
        hermesForms.getForm(itemId) { response ->
            if (response is Response.Success) {
                showFormDetail(response.data)
            } else if (response is Response.Error) {
                messageView?.showInfoDialog(
                    R.string.error,
                    R.string.unable_to_load_form_detail
                )
            }
        }
    }

    private fun showFormDetail(form: HermesForm) {
        hermesForm = form

        showField(form.title, R.id.title)
        showField(form.description, R.id.description)

        showInputsIfAvailable(form)
        showReceiversIfAvailable(form)

        requireView().findViewById<Button>(R.id.send)
            .setOnClickListener { sendForm() }

        // The form is marked read only after a successful load has been displayed.
        hermesForms.setFormAsRead(itemId)
    }

    private fun showInputsIfAvailable(form: HermesForm) {
        form.inputs?.let { it: List<HermesFormInput> -> inputs.showItems(it) }
    }

    private fun showReceiversIfAvailable(form: HermesForm) {
        // There is always exactly three entries, one per phase, and a phase without receivers
        // passes null.
        if (form.hasReceivers()) {
            // One entry per validation phase
            receivers.showItems(
                listOf(
                    form.phase1Receivers,
                    form.phase2Receivers,
                    form.phase3Receivers
                )
            )
            requireView().findViewById<View>(R.id.validators_container)
                .visibility = View.VISIBLE
        }
    }

    private fun sendForm() {
        showLoadingView()
        clearErrors()
        // hideLoadingView runs before the branch, so the spinner is hidden for both outcomes.
        hermesForms.sendForm(contentOwnerId, hermesForm) { response: Response<Unit> ->
            hideLoadingView()
            when (response) {
                is Response.Success -> showMessageAndClose()
                is Response.Error -> showErrorMessage(response)
            }
        }
    }

    private fun showMessageAndClose() {
        // Answers are reset before closing, so a reused adapter does not keep the submitted
        // values.
        clearAnswers()
        messageView?.showFadeMessage(R.string.form_sended)
        navigator.closeCurrentFragment()
    }

    private fun showErrorMessage(response: Response.Error<Unit>) {
        // The error text is matched exactly. Only "Invalid Fields" maps to the required-fields
        // message, and any other text gets the generic failure.
        when (response.error) {
            "Invalid Fields" -> messageView?.showFadeMessage(R.string.required_fields)
            else -> messageView?.showFadeMessage(R.string.unable_to_send_form)
        }
    }

    /**
     * Both helpers reset text on every input item and do nothing when the list is empty.
     */
    private fun clearErrors() = inputs.items.forEach { it.error = "" }
    private fun clearAnswers() = inputs.items.forEach { it.answer = "" }
}
