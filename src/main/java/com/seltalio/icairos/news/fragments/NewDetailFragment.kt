/*
 * Shows the detail of one news item, identified by itemId, inside MainActivity. loadData asks
 * hermesNews for the item. On success, showNewDetail fills in the picture, title, formatted date,
 * description and link buttons, then marks the item as read. On error, an info dialog is shown and
 * nothing is marked. The picture and title also go to fullscreenWizard, which onClick opens when
 * the matching action-bar element is tapped.
 */
package com.seltalio.icairos.news.fragments

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.OpenLinkActivityFactory
import com.seltalio.icairos.base.navigator.ShareContentActivityFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.TimeFormatter
import com.melbebex.arconte.ActionBarView

class NewDetailFragment : DetailFragment(), ActionBarView.OnActionBarElementClick {

    override fun getMainView() = R.layout.fragment_new_detail

    override fun getUseInfo() = HermesUseInfo("Noticias", "Detalle")

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun loadData(shouldRefresh: Boolean) {
        hermesNews.loadNewDetail(itemId) {
            when (it) {
                is Response.Error -> {
                    messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_new)
                }
                is Response.Success -> {
                    showNewDetail(it.data)
                }
            }
        }
    }

    /**
     * Both this fragment and the host activity get action-bar clicks. The plain cast means the
     * fragment must be hosted by MainActivity, or a ClassCastException is thrown here.
     */
    override fun getActionBarElementClickListeners() = listOf<ActionBarView.OnActionBarElementClick>(this, (activity as MainActivity))

    private fun showNewDetail(hermesNew: HermesNew) {

        // The expanded action-bar image and the fullscreen image are set only when the item has a
        // picture.
        hermesNew.picture?.let {
            showExpandedImage(it)
            fullscreenWizard.withImage(it)
        }

        hermesNew.title?.let {
            showField(it, R.id.title)
            fullscreenWizard.withCaption(it)
        }
        hermesNew.date?.let {
            // capitalize upper-cases only the first character of the formatted weekday-and-month
            // string.
            showField(TimeFormatter.formatDate(it, "EEEE dd 'de' MMMM 'de' yyyy").capitalize(), R.id.date)
        }
        showField(hermesNew.description, R.id.description)
        showActionButtons(hermesNew.link)

        // A missing title becomes an empty string, so the action bar still gets a value.
        actionBar?.showTitle(hermesNew.title ?: "")

        // Marking as read happens only after a successful load has been displayed.
        hermesNews.setNewAsRead(hermesNew.id)
    }

    private fun showExpandedImage(url: String?) {
        if (url != null) {
            actionBar?.showExpandedImage(url)
        } else actionBar?.hideExpandedView()
    }

    /**
     * A null or empty link hides both the action and share buttons. The view!! calls require the
     * fragment's view to exist when the load callback arrives.
     */
    private fun showActionButtons(actionUrl: String?) {
        if (actionUrl.isNullOrEmpty()) {
            view!!.findViewById<Button>(R.id.action).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.share).visibility = View.GONE
        } else {
            view!!.findViewById<Button>(R.id.action).setOnClickListener {
                navigator.openActivity(OpenLinkActivityFactory(actionUrl))
            }
            view!!.findViewById<ImageView>(R.id.share).setOnClickListener {
                navigator.openActivity(
                    ShareContentActivityFactory(
                        getString(R.string.share),
                        getString(R.string.share_new),
                        actionUrl
                    )
                )
            }
            // The buttons are made visible again because an earlier call may have hidden them.
            view!!.findViewById<Button>(R.id.action).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.share).visibility = View.VISIBLE
        }
    }

    /**
     * Only one element is handled here, and other ids are ignored. MainActivity also receives
     * every click.
     */
    override fun onClick(elementRes: Int) {
        when (elementRes) {
            // Shows the news image in fullscreen
            10101 -> fullscreenWizard.show()
        }
    }
}
