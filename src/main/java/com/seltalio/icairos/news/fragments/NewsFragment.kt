/*
 * Shows a list of news items, loading either all news or only one category's news depending on
 * whether checkArguments finds a "categoryId" argument. Both loading paths hand their results to
 * the same OnItemsLoad callback, and both route failures through manageLoadingError.
 * manageLoadingError writes shouldShowNewsError, which getErrorMessage later reads to choose the
 * error image. Tapping a news item opens its detail screen, and the calendar action in the action
 * bar opens the calendar screen for the same categoryId.
 */
package com.seltalio.icairos.news.fragments

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.menu.domain.model.News
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.news.components.NewsViewHolder
import com.melbebex.arconte.ActionBarView

class NewsFragment : ListFragment<HermesNew>(),
                     ItemsAdapter.OnItemClickListener,
                     ActionBarView.OnActionBarElementClick {

    /**
     * Empty means no category filter, so loadItems takes the all-news path; checkArguments
     * overwrites it only when the arguments carry a "categoryId" string.
     */
    private var categoryId: String = ""
    /**
     * Each failed load sets this flag in manageLoadingError, and getErrorMessage reads it, so the
     * image shown matches the most recent failure; it stays true until the first error says
     * otherwise.
     */
    private var shouldShowNewsError = true

    override fun onResume() {
        super.onResume()
        // The list reloads every time the fragment returns to the foreground, not only when it is
        // first created.
        loadData()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        showBannerAd()
        (activity as? MainActivity)?.selectMenuItem(News().id.toInt())
        (activity as? MainActivity)?.showButtonNavigationBar()
    }

    @LayoutRes override fun getMainView(): Int = R.layout.fragment_news

    /**
     * Falls back to R.string.news both when there are no arguments and when the bundle has no
     * "actionBarTitle" entry.
     */
    @StringRes override fun getActionBarTitle(): Int? = arguments?.getInt("actionBarTitle", R.string.news) ?: R.string.news

    @MenuRes override fun getActionBarMenu(): Int? = R.menu.calendar

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener = this

    @DrawableRes override fun getErrorMessage(): Int? = if (shouldShowNewsError) R.drawable.no_news else R.drawable.no_categories

    /**
     * Both this fragment and the host activity receive action bar clicks; the cast requires the
     * host to be a BaseActivity.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> = listOf(this, activity as BaseActivity)

    override fun getItemDecoration(): RecyclerView.ItemDecoration = MarginItemDecoration(bottom = 30)

    override fun checkArguments() {
        arguments?.getString("categoryId")?.let { arg -> categoryId = arg }
    }

    override fun getViewHolderProvider(): ViewHolderProvider<HermesNew> = ViewHolderProvider(NewsViewHolder::class.java, R.layout.list_item_01)

    /**
     * For example, categoryId "" goes to loadAllNews, while any non-empty id goes to
     * loadNewsByCategory with that id.
     */
    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesNew>) {
        if (categoryId.isEmpty()) {
            loadAllNews(shouldRefresh, onItemsLoad)
        } else {
            loadNewsByCategory(shouldRefresh, onItemsLoad)
        }
    }

    private fun loadAllNews(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesNew>) {
        hermesNews.loadNews(shouldRefresh) {
            when (it) {
                is Response.Success<List<HermesNew>> -> onItemsLoad.onSuccess(it.data)
                is Response.Error -> manageLoadingError(it.error, onItemsLoad)
            }
        }
    }

    private fun loadNewsByCategory(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesNew>) {
        hermesNews.loadNewsByCategory(shouldRefresh, categoryId) {
            when (it) {
                is Response.Success<List<HermesNew>> -> onItemsLoad.onSuccess(it.data)
                is Response.Error -> manageLoadingError(it.error, onItemsLoad)
            }
        }
    }

    private fun manageLoadingError(error: String, onItemsLoad: OnItemsLoad<HermesNew>) {
        // Only this exact message keeps the no-news image and is passed on to onError; any other
        // message flips the flag so the no-categories image is used and the list is emptied.
        shouldShowNewsError = error == "Unable to load HermesNews from DataSource"
        if(!shouldShowNewsError) {
            clearItems(onItemsLoad)
        } else {
            onItemsLoad.onError(error)
        }
    }

    /**
     * The adapter is emptied before the failure is reported, so items from an earlier successful
     * load do not stay visible behind the error image; the empty string gives onError no text.
     */
    private fun clearItems(onItemsLoad: OnItemsLoad<HermesNew>) {
        adapter.showItems(ArrayList())
        onItemsLoad.onError("")
    }

    override fun onItemClick(view: View, item: Any) {
        // Only HermesNew items react; the detail screen receives the item's id.
        when (item) {
            is HermesNew -> navigator.openFragment(DetailFragmentFactory(NewDetailFragment(), item.id))
        }
    }

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Noticias", "Listado")

    override fun onClick(@IdRes elementRes: Int) {
        when (elementRes) {
            // Passes the current categoryId, which may be empty, to the calendar screen together
            // with its title resource.
            R.id.action_calendar ->  {
                navigator.openFragment(
                        CategoriesFragmentFactory(NewsCalendarFragment(),
                                                  categoryId,
                                                  R.string.action_calendar))
            }
        }
    }

    override fun onImageClick(url: String) {
        super.onImageClick(url)
    }

}
