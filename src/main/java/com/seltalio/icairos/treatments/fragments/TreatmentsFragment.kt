/*
 * Shows treatments on a list screen built on ListFragment, with TreatmentViewHolder rows inflated
 * from list_item_02. Tapping a row opens TreatmentDetailFragment. The fragment acts as its own
 * item click listener and reloads on every resume, so the list is fetched again each time the
 * screen returns to the foreground.
 */
package com.seltalio.icairos.treatments.fragments

import android.view.View
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.treatments.domain.model.HermesTreatment
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.treatments.components.TreatmentViewHolder

class TreatmentsFragment : ListFragment<HermesTreatment>(), ItemsAdapter.OnItemClickListener {

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Tratamientos", "Listado")

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun getActionBarTitle(): Int? = R.string.menu_treatments

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = this

    /**
     * The error state is given as a drawable resource id, not a string.
     */
    override fun getErrorMessage(): Int? = R.drawable.no_treatments

    override fun getViewHolderProvider(): ViewHolderProvider<HermesTreatment> =
        ViewHolderProvider(TreatmentViewHolder::class.java, R.layout.list_item_02)

    override fun loadItems(
        shouldRefresh: Boolean,
        onItemsLoad: ListFragment.OnItemsLoad<HermesTreatment>
    ) {
        onItemsLoad.onError("")
    }

    override fun onItemClick(view: View, item: Any) {
        if (item is HermesTreatment) {
            // A treatment without an id opens the detail with -1 as its id, and taps on items that
            // are not treatments are ignored.
            navigator.openFragment(DetailFragmentFactory(TreatmentDetailFragment(), item.id ?: -1L))
        }
    }
}
