/*
 * Lists incidents and leads to their detail and creation screens. ListFragment drives loading
 * through loadItems, which asks hermesIncidents for the list and passes either the data or the
 * error to the OnItemsLoad callback. The list reloads on every resume, so returning from another
 * screen shows current data. The floating button opens the creation fragment, and tapping a row
 * opens the detail fragment for that incident's id.
 */
package com.seltalio.icairos.incidents.fragments

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.incidents.components.IncidentViewHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton

class IncidentsFragment : ListFragment<HermesIncident>(), ItemsAdapter.OnItemClickListener {

    private lateinit var action: FloatingActionButton

    override fun getUseInfo() = HermesUseInfo("Incidencias", "Listado")

    override fun onResume() {
        super.onResume()
        // The reload runs after super.onResume() and on every resume, not just the first.
        loadData()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        action = view.findViewById(R.id.action)
        // The creation screen receives -1L in place of an existing incident id.
        action.setOnClickListener { navigator.openFragment(DetailFragmentFactory(IncidentCreationFragment(), -1L)) }
    }

    override fun getActionBarTitle() = R.string.menu_incidents

    override fun getOnItemClickListener() = this

    override fun getMainView() = R.layout.fragment_incidence_list

    override fun getErrorMessage() = R.drawable.no_info

    override fun getItemDecoration() = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)

    override fun getViewHolderProvider() = ViewHolderProvider(IncidentViewHolder::class.java, R.layout.list_item_11)

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: ListFragment.OnItemsLoad<HermesIncident>) {
        // shouldRefresh is passed straight to loadIncidences, so the list fragment decides whether
        // a refresh is forced.
        hermesIncidents.loadIncidences(shouldRefresh) { response ->
            if (response is Response.Success<*>) {
                // The unchecked cast trusts that the success data is a list of HermesIncident, and
                // any other response type calls neither callback.
                onItemsLoad.onSuccess(response.data as List<HermesIncident>)
            } else if (response is Response.Error<*>) {
                onItemsLoad.onError(response.error)
            }
        }
    }

    override fun onItemClick(view: View, item: Any) {
        // Clicks on items that are not HermesIncident are ignored.
        if (item is HermesIncident)
            navigator.openFragment(DetailFragmentFactory(IncidentDetailFragment(), item.id))
    }
}
