/*
 * Shows the user's profile header above a list of news categories from hermesNews that the user
 * can toggle. The base ListFragment drives the list through the overridden getters and loadItems,
 * and this class passes itself in as the click listener. The header is built in
 * initializeViewComponents, filled on each onResume by loadUserData, and released in
 * releaseComponents. Every call to the header goes through ?., so it does nothing once the header
 * is null.
 */
package com.seltalio.icairos.profile.fragments

import android.view.View

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.profile.components.CategoryViewHolder
import com.seltalio.icairos.profile.components.ProfileHeader

class UserOptionsFragment : ListFragment<HermesNewCategory>(), ItemsAdapter.OnItemClickListener {

    private var profileHeader: ProfileHeader? = null

    override fun getUseInfo(): HermesUseInfo {
        return HermesUseInfo(
            "Perfil usuario",
            "Categorias"
        )
    }

    override fun getMainView(): Int {
        return R.layout.fragment_user_options
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener {
        return this
    }

    override fun getErrorMessage(): Int? {
        return R.drawable.no_info
    }

    override fun getViewHolderProvider(): ViewHolderProvider<HermesNewCategory> {
        return ViewHolderProvider(CategoryViewHolder::class.java, R.layout.list_item_07)
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        profileHeader = ProfileHeader(
            requireContext(),
            view.findViewById(R.id.header)
        )

        profileHeader?.setOnAvatarChangedListener(object : ProfileHeader.OnAvatarChanged {
            override fun onAvatarChanged(url: String) {
                hermesUserProfile.updateUserAvatar(url)
            }

        })
    }

    override fun releaseComponents() {
        profileHeader?.release()
        // Clearing the field means a loadUser callback that arrives after release does nothing,
        // instead of touching a released header.
        profileHeader = null

        super.releaseComponents()
    }

    override fun onResume() {
        super.onResume()

        // Both loads run on every resume, so coming back to the screen refreshes the header and
        // the categories.
        loadUserData()
        loadData()
    }

    private fun loadUserData() {
        hermesUserProfile.loadUser { userResponse ->
            if (userResponse is Response.Success){
                showUserData(userResponse.data)
            }
        }
    }

    private fun showUserData(user: HermesUser) {
        // First and last name are joined by one space, e.g. name A and lastName B are shown as "A
        // B".
        profileHeader?.showName(user.name + " " + user.lastName)
        profileHeader?.showEmail(user.email)
        profileHeader?.showAvatar(user.avatar)
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesNewCategory>) {
        // shouldRefresh is not passed on, so categories are always requested the same way. A
        // response that is neither Success nor Error calls neither callback.
        hermesNews.loadNewCategories { response ->
            if (response is Response.Success) {
                onItemsLoad.onSuccess(response.data)
            } else if (response is Response.Error) {
                onItemsLoad.onError(response.error)
            }
        }
    }

    override fun onItemClick(view: View, item: Any) {
        if (item is HermesNewCategory) {
            hermesNews.updateNewCategory(item) { response ->
                if (response is Response.Error) {
                    // The update failed, so the category goes back to its previous state
                    item.isActive = !item.isActive
                    // Redraws every row so the reverted state of the category is visible.
                    adapter.notifyDataSetChanged()

                    messageView?.showFadeMessage(response.bundle as Int)
                }
            }
        }
    }

}
