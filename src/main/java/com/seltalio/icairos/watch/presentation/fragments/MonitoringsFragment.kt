/*
 * Lists the monitorings of one watch and routes the user into starting, following or inspecting
 * them. checkArguments reads the watch id from the "categoryId" argument, then fetches the watch
 * detail for the header and the list of monitorings. Both answers arrive through presenter
 * callbacks. The watch detail sets isMonitoring and the sold state, which decide the look and
 * target of the add button, while the list result decides whether the empty-state container is
 * shown. watchId must be set before loadData runs because loadItems reads it.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.ItemsAdapter.OnItemClickListener
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.fragments.ListFragment.OnItemsLoad
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.presentation.components.MonitoringViewHolder
import com.melbebex.arconte.ActionBarView
import kotlinx.android.synthetic.main.fragment_monitorings.*
import java.util.concurrent.atomic.AtomicBoolean

class MonitoringsFragment : ListFragment<Monitoring>(), OnItemClickListener {

    /**
     * Stays empty until checkArguments finds a "categoryId" argument; loadItems and both add
     * buttons pass it on.
     */
    private var watchId: String = ""
    /**
     * Written by the watch-detail callback and read when the add button is clicked, so until that
     * response arrives the button opens LaunchMonitoringFragment.
     */
    private var isMonitoring = AtomicBoolean(false)

    override fun getUseInfo(): HermesUseInfo {
        return HermesUseInfo(
                "Monitorización",
                "Listado"
        )
    }

    override fun getMainView(): Int {
        return R.layout.fragment_monitorings
    }

    override fun getActionBarTitle(): Int? = R.string.monitoring

    override fun getErrorMessage(): Int? = R.drawable.no_news

    override fun getViewHolderProvider(): ViewHolderProvider<Monitoring> =
            ViewHolderProvider(MonitoringViewHolder::class.java, R.layout.list_item_23)

    override fun getOnItemClickListener(): OnItemClickListener? = this

    override fun getItemDecoration(): RecyclerView.ItemDecoration? =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left

    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> =
            listOf<ActionBarView.OnActionBarElementClick>(activity as BaseActivity)

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        initializeViewListeners()

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun releaseComponents() {
        headerView?.hide()

        super.releaseComponents()
    }

    override fun checkArguments() {
        // Without the argument nothing is loaded and watchId stays empty.
        arguments?.getString("categoryId")?.let {
            watchId = it
            loadWatchDetail(watchId)
            loadData()
        }
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<Monitoring>) {
        // Clears the current list before each request, so an error result leaves the adapter empty
        // and showCreateMonitoring can then show the empty-state container.
        adapter.clearItems()
        watchPresenter?.loadWatchMonitorings(
                watchId,
                { response: Response<List<Monitoring>> ->
                    when (response) {
                        is Response.Success -> {
                            onItemsLoad.onSuccess(response.data)
                            // Called after onSuccess; if adapter.itemCount is still zero, the
                            // empty-state container is left as it was.
                            hideCreateMonitoring()
                        }
                        is Response.Error -> {
                            showCreateMonitoring()
                        }
                    }
                }
        )
    }

    private fun initializeViewListeners() {
        add?.setOnClickListener {
            // The flag is read at click time, so the target follows the latest watch-detail
            // response: an active monitoring opens MonitoringFragment, otherwise
            // LaunchMonitoringFragment.
            if (isMonitoring.get()) {
                navigator.openFragment(
                        CategoriesFragmentFactory(
                                MonitoringFragment(),
                                watchId,
                                R.string.precission_cheching
                        )
                )
            } else {
                navigator.openFragment(
                        CategoriesFragmentFactory(
                                LaunchMonitoringFragment(),
                                watchId,
                                R.string.precission_cheching
                        )
                )
            }
        }
    }

    private fun loadWatchDetail(watchId: String) {
        watchPresenter?.loadWatchDetail(
                watchId,
                { response: Response<Watch> ->
                    when (response) {
                        is Response.Success -> {
                            headerView?.setHeaderDetail(response.data)
                            headerView?.changeAlpha(1f)
                            headerView?.show()
                            // Stores the watch's monitoring flag before configureActionButton,
                            // which reads it to pick the icon.
                            isMonitoring.getAndSet(response.data.isMonitoring)
                            hideAddMonitoringsButtonsIfSold(response.data.sold)
                            configureActionButton()
                        }
                        is Response.Error -> {
                            headerView?.hide()
                        }
                    }
                }
        )
    }

    private fun hideAddMonitoringsButtonsIfSold(isSold: Boolean?) {
        // A null or false sold flag leaves both buttons as they are; nothing here makes them
        // visible again.
        if (isSold == true) {
            add?.visibility = View.GONE
            add_monitorization?.visibility = View.GONE
        }
    }

    private fun configureActionButton() {
        if (isMonitoring.get()) {
            // setPadding takes pixels, so the monitoring icon gets 30 raw pixels on every side,
            // and the add icon gets 0.
            add?.setPadding(30, 30, 30, 30)
            add?.setImageResource(R.drawable.ic_health_unkown)

        } else {
            add?.setPadding(0, 0, 0, 0)
            add?.setImageResource(R.drawable.ic_add)
        }
    }

    private fun hideCreateMonitoring() {
        // With zero items the container is left untouched, whatever its current visibility.
        if (adapter.itemCount > 0) {
            add_monitorization_container?.visibility = View.GONE
            add_monitorization?.setOnClickListener(null)
        }
    }

    private fun showCreateMonitoring() {
        // The click listener set here is removed again by hideCreateMonitoring once items are
        // present.
        if (adapter.itemCount == 0) {
            add_monitorization_container?.visibility = View.VISIBLE
            add_monitorization?.setOnClickListener {
                navigator.openFragment(
                        CategoriesFragmentFactory(
                                LaunchMonitoringFragment(),
                                watchId,
                                R.string.precission_cheching
                        )
                )
            }
        }
    }

    override fun onItemClick(view: View, item: Any) {
        // Non-Monitoring items are ignored; the detail screen receives the monitoring's own id,
        // not watchId.
        if (item is Monitoring) {
            navigator.openFragment(
                    CategoriesFragmentFactory(
                            MonitoringDetailFragment(),
                            item.id,
                            R.string.monitorings
                    )
            )
        }
    }
}
