/*
 * Lists news of one category on a calendar. loadCalendarEvents fetches all news of categoryId with
 * the user status, and getEventDate places each one on its day. loadItems fetches the news of
 * selectedDate and wraps them in a single header. categoryId is read from the arguments in
 * checkArguments before these loads use it. Tapping a news item opens NewDetailFragment with its
 * id. One specific loading error also offers to open the profile screen.
 */
package com.seltalio.icairos.news.fragments

import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemHeader
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.CalendarFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.base.navigator.TabFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.news.components.NewHeaderViewHolder
import com.seltalio.icairos.profile.fragments.ProfileFragment
import com.seltalio.icairos.util.TimeFormatter
import com.melbebex.arconte.ActionBarView
import com.melbebex.paynal.InfoMessageView

class NewsCalendarFragment : CalendarFragment<HermesNew>(),
    ItemsAdapter.OnItemClickListener,
    ActionBarView.OnActionBarElementClick {

    /**
     * Stays empty when no usable argument is given, and is passed unchanged to both loads.
     */
    private var categoryId: String = ""

    override fun getUseInfo() = HermesUseInfo("Noticias", "Calendario")

    override fun getViewHolderProvider(): ViewHolderProvider<ItemHeader<HermesNew>> {
        return ViewHolderProvider(
            NewHeaderViewHolder::class.java,
            R.layout.list_item_03
        )
    }

    override fun getActionBarTitle() = R.string.action_calendar

    override fun getActionBarElementClickListeners() = listOf<ActionBarView.OnActionBarElementClick>(this, (activity as MainActivity))

    override fun getOnItemClickListener() = this

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun checkArguments() {
        super.checkArguments()

        // Only a non-empty string replaces the default, so an empty argument keeps "".
        arguments?.getString("categoryId")?.apply {
            if (length > 0) {
                categoryId = this
            }
        }
    }

    override fun loadItems(
        shouldRefresh: Boolean,
        onItemsLoad: OnItemsLoad<ItemHeader<HermesNew>>
    ) {
        // With no selected date nothing is requested, and onItemsLoad is never called.
        selectedDate?.let { selectedDate ->
            hermesNews.loadNewsByDate(categoryId, selectedDate) {
                when (it) {
                    is Response.Error -> {
                        clearItems(onItemsLoad)
                    }
                    is Response.Success -> {
                        // All news of the date go under one header labelled by the "MMM yyyy"
                        // pattern, that is, a short month name and a four-digit year.
                        onItemsLoad.onSuccess(
                            listOf(
                                ItemHeader(
                                    TimeFormatter.formatDate(selectedDate, "MMM yyyy"),
                                    it.data
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    override fun loadCalendarEvents(onItemsLoad: OnItemsLoad<HermesNew>) {
        hermesNews.loadNewsByCategoryAndUserStatus(categoryId = categoryId) {
            when (it) {
                is Response.Success -> {
                    onItemsLoad.onSuccess(it.data)
                }
                is Response.Error -> {
                    manageLoadingError(it.error, onItemsLoad)
                }
            }
        }
    }

    /**
     * The message must match exactly for the dialog to appear. Every error, matched or not, is
     * still passed to onError.
     */
    private fun manageLoadingError(error: String, onItemsLoad: OnItemsLoad<HermesNew>) {
        if (error == "Unable to load HermesNewCategories from DataSource") {
            showNoActiveCategoriesDialog()
        }
        onItemsLoad.onError(error)
    }

    /**
     * Only the OK button navigates, opening ProfileFragment through TabFragmentFactory with 1. Any
     * other button just closes the dialog.
     */
    private fun showNoActiveCategoriesDialog() {
        messageView?.showInteractiveDialog(
            R.string.no_active_categories_title,
            R.string.no_active_categories_message,
            object : InfoMessageView.OnDialogButtonClick {
                override fun onClick(button: InfoMessageView.OnDialogButtonClick.Id) {
                    if (button == InfoMessageView.OnDialogButtonClick.Id.OK) {
                        navigator.openFragment(TabFragmentFactory(ProfileFragment(), 1))
                    }
                }
            }
        )
    }

    /**
     * The adapter is emptied first, so news from an earlier date do not stay visible. The error is
     * then reported with an empty message.
     */
    fun clearItems(onItemsLoad: OnItemsLoad<ItemHeader<HermesNew>>) {
        adapter.showItems(arrayListOf())
        onItemsLoad.onError("")
    }

    /**
     * Returns null for news without a date.
     */
    override fun getEventDate(item: HermesNew) = item.date?.time

    /**
     * Only HermesNew items open a detail, and any other item type is ignored.
     */
    override fun onItemClick(view: View, item: Any) {
        if (item is HermesNew) {
            navigator.openFragment(DetailFragmentFactory(NewDetailFragment(), item.id))
        }
    }

    /**
     * Left empty: this fragment reacts to no action-bar element, while MainActivity still gets
     * every click.
     */
    override fun onClick(elementRes: Int) {
    }
}
