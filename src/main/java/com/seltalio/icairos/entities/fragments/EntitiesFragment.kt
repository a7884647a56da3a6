/*
 * Shows the list of HermesEntity items and opens a tabbed detail screen for the tapped one. Once
 * the view exists it calls loadData, and loadItems fetches the entities and maps each Response
 * onto the matching OnItemsLoad callback. The fragment registers itself as the item click
 * listener, so taps come back to onItemClick.
 */
package com.seltalio.icairos.entities.fragments

import android.os.Bundle
import android.view.View

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.entities.components.EntitiesViewHolder

class EntitiesFragment : ListFragment<HermesEntity>(),
    ItemsAdapter.OnItemClickListener {

    override fun getUseInfo() = HermesUseInfo("Entidades", "Listado")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called after super.onViewCreated so the base setup runs before any load starts.
        loadData()
    }

    override fun getActionBarTitle() = R.string.menu_entities
    override fun getOnItemClickListener() = this
    override fun getErrorMessage() = R.drawable.no_info
    override fun getViewHolderProvider() =
        ViewHolderProvider(EntitiesViewHolder::class.java, R.layout.list_item_04)

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesEntity>) {
        // The error branch forwards response.error unchanged, so the list receives the
        // repository's own error value.
        hermesEntities.getEntities(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> onItemsLoad.onSuccess(response.data)
                is Response.Error -> onItemsLoad.onError(response.error)
            }
        }
    }

    override fun onItemClick(view: View, item: Any) {
        // The listener receives Any, so items of other types are ignored. Only the entity id
        // travels to EntityDetailFragment, through DetailFragmentFactory.
        if (item is HermesEntity) {
            navigator.openFragment(DetailFragmentFactory(EntityDetailFragment(), item.id))
        }
    }
}
