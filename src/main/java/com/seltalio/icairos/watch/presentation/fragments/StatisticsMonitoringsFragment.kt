/*
 * Shows watches grouped by monitoring result, one header item per result, and opens a watch's
 * detail on click. loadItems asks the presenter for a map from MonitoringResult to watches, sorts
 * it by key and turns each entry into an ItemHeader named after the key. Loading starts as soon as
 * the view components are initialised.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter.OnItemClickListener
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.fragments.ListFragment.OnItemsLoad
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.presentation.components.StatisticMonitoringHeaderViewHolder

class StatisticsMonitoringsFragment : ListFragment<ItemHeader<Watch>>(), OnItemClickListener {

    override fun getMainView(): Int {
        return R.layout.fragment_list
    }

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        loadData()
    }

    override fun getOnItemClickListener(): OnItemClickListener? = this

    override fun getErrorMessage(): Int? = R.drawable.no_info

    override fun getViewHolderProvider(): ViewHolderProvider<ItemHeader<Watch>> =
            ViewHolderProvider(
                    StatisticMonitoringHeaderViewHolder::class.java,
                    R.layout.element_monitoring_statistics
            )

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<ItemHeader<Watch>>) {
        watchPresenter?.loadMonitorings(
                { response: Response<Map<MonitoringResult, List<Watch>>> ->
                    when (response) {
                        is Response.Success -> {
                            // toSortedMap orders the groups by the natural ordering of
                            // MonitoringResult, so the list order does not depend on the
                            // presenter's map; a key with an empty watch list still yields a
                            // header.
                            onItemsLoad.onSuccess(
                                    response.data.toSortedMap().map {
                                        ItemHeader(it.key.name, it.value)
                                    })
                        }
                        is Response.Error -> {
                            // Errors go straight to onItemsLoad.onError, whereas
                            // MonitoringsFragment shows an empty-state container instead.
                            onItemsLoad.onError(response.error)
                        }
                    }
                })
    }

    override fun onItemClick(view: View, item: Any) {
        // Only Watch items navigate; any other item, including an ItemHeader, is ignored, and the
        // detail screen receives the watch id.
        if (item is Watch) {
            navigator.openFragment(
                    CategoriesFragmentFactory(
                            WatchDetailFragment(),
                            item.id,
                            R.string.file
                    )
            )
        }
    }
}
