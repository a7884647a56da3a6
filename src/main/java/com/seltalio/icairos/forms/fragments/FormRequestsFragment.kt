/*
 * Shows the user's form requests, sent or received, as chosen by a RequestType passed as the
 * fragment's serializable argument. checkArguments stores that type in requestType, and loadItems
 * hands it to hermesForms.getFormRequests. showFormRequests handles a successful result. Only
 * RECEIVED triggers a second call for the user's content owners and keeps just the requests with a
 * pending validation by one of them; SENT and NONE pass the list through unchanged. A failed
 * fetch, a failed owner lookup and an empty filtered list all end in onItemsLoad.onError, and
 * tapping a row opens that request's detail by id.
 */
package com.seltalio.icairos.forms.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.forms.components.FormRequestViewHolder
import com.seltalio.icairos.main.activities.MainActivity

class FormRequestsFragment : ListFragment<HermesFormRequest>(), ItemsAdapter.OnItemClickListener {

    /**
     * Defaults to NONE so loadItems still has a value when checkArguments finds no usable
     * argument; NONE is never filtered.
     */
    private var requestType: RequestType = RequestType.NONE

    override fun getUseInfo() = HermesUseInfo("Solicitudes", "Listado")

    override fun onResume() {
        super.onResume()
        // Reloading here fetches the list again each time the fragment returns to the foreground,
        // for example after a detail screen is closed.
        loadData()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun checkArguments() {
        requestType = arguments?.getSerializable("serializable") as? RequestType
            ?: RequestType.NONE
    }

    override fun getActionBarTitle(): Int? {
        // Reads the argument again instead of using requestType; only SENT gets the sent title, so
        // RECEIVED, NONE or a missing argument all show the received title.
        return when (arguments?.getSerializable("serializable") as? RequestType) {
            RequestType.SENT -> R.string.forms_sent
            else -> R.string.forms_received
        }
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? {
        return this
    }

    override fun getErrorMessage(): Int? {
        return R.drawable.no_forms
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return MarginItemDecoration(bottom = 10)
    }

    override fun getViewHolderProvider(): ViewHolderProvider<HermesFormRequest> {
        return ViewHolderProvider(FormRequestViewHolder::class.java, R.layout.list_item_13)
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesFormRequest>) {
        hermesForms.getFormRequests(shouldRefresh, requestType) { response ->
            when (response) {
                is Response.Success -> {
                    showFormRequests(response.data, onItemsLoad)
                }
                is Response.Error -> {
                    onItemsLoad.onError(response.error)
                }
            }
        }
    }

    private fun showFormRequests(
        data: List<HermesFormRequest>,
        onItemsLoad: OnItemsLoad<HermesFormRequest>
    ) {
        if (shouldFilterRequests()) {
            filterRequestsByContentOwner(data, onItemsLoad)
        } else {
            onItemsLoad.onSuccess(data)
        }
    }

    private fun shouldFilterRequests() = requestType == RequestType.RECEIVED

    private fun filterRequestsByContentOwner(
        data: List<HermesFormRequest>,
        onItemsLoad: OnItemsLoad<HermesFormRequest>
    ) {
        hermesContentOwners.getUserContentOwners { ownerResponse ->
            when (ownerResponse) {
                is Response.Success -> {
                    val requests = getFilteredRequests(data, ownerResponse.data)
                    showFilteredRequestsIfNotEmpty(requests, onItemsLoad)
                }
                is Response.Error -> {
                    // A failed owner lookup discards the fetched requests entirely instead of
                    // showing them unfiltered.
                    onItemsLoad.onError("")
                }
            }
        }
    }

    // Keeps the requests with a validation still pending (waiting or info) by one of the user's content owners
    private fun getFilteredRequests(
        data: List<HermesFormRequest>,
        contentOwners: List<HermesContentOwner>
    ): List<HermesFormRequest> {
        val requests = mutableListOf<HermesFormRequest>()

        data.forEach { request ->
            request.validations?.forEach { validation ->
                contentOwners.forEach { owner ->

                    val isOwnerValidation = owner.id == validation.validatorId &&
                            (validation.state == RequestState.WAITING || validation.state == RequestState.INFO)
                    // The identity check stops a request from being added twice when several of
                    // its validations or several owners match. For example, two WAITING
                    // validations by owner 7 still add it once. The result keeps the order of
                    // data, and requests with null validations are skipped.
                    if (isOwnerValidation && requests.none { it === request }) {
                        requests.add(request)
                    }
                }
            }
        }
        return requests
    }

    private fun showFilteredRequestsIfNotEmpty(
        requests: List<HermesFormRequest>,
        onItemsLoad: OnItemsLoad<HermesFormRequest>
    ) {
        if (requests.isNotEmpty()) {
            onItemsLoad.onSuccess(requests)
        } else {
            // A RECEIVED list with no pending validation for any of the user's content owners is
            // reported through onError, not as an empty success.
            onItemsLoad.onError("")
        }
    }

    override fun onItemClick(view: View, item: Any) {
        (item as? HermesFormRequest)?.let {
            // Only the request's id is passed to FormRequestDetailFragment, not the request
            // object.
            navigator.openFragment(DetailFragmentFactory(FormRequestDetailFragment(), it.id))
        }
    }
}
