/*
 * Lists the available forms from hermesForms, fetching them again on each resume, and opens a
 * form's detail screen by id when a row is tapped. The action bar menu offers sent and received
 * entries. onClick turns either entry into a FormRequestsFragment that carries the matching
 * RequestType as its serializable argument. Both the host BaseActivity and this fragment are
 * registered as action-bar click listeners.
 */
package com.seltalio.icairos.forms.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.MarginItemDecoration
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.forms.components.FormViewHolder
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView.OnActionBarElementClick

class FormsFragment : ListFragment<HermesForm>(), ItemsAdapter.OnItemClickListener,
    OnActionBarElementClick {

    override fun getUseInfo() = HermesUseInfo("Formularios", "Listado")

    override fun onResume() {
        super.onResume()
        // Calling loadData here means the forms are fetched every time the fragment resumes, not
        // only when it is first shown.
        loadData()
    }

    override fun getActionBarTitle(): Int? {
        return R.string.menu_forms
    }

    override fun getActionBarMenu(): Int? {
        return R.menu.sent_forms
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? {
        return this
    }

    override fun getErrorMessage(): Int? {
        return R.drawable.no_forms
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return MarginItemDecoration(top = 20)
    }

    override fun getActionBarElementClickListeners(): List<OnActionBarElementClick> {
        // Requires the host to be a BaseActivity, because the unchecked cast throws if activity is
        // null or of another type. The activity is listed ahead of this fragment.
        return listOf(activity as BaseActivity, this)
    }

    override fun getViewHolderProvider(): ViewHolderProvider<HermesForm> {
        return ViewHolderProvider(FormViewHolder::class.java, R.layout.list_item_06)
    }

    /**
     * After the base setup, calls hideButtonNavigationBar on a MainActivity host; the safe cast
     * makes this do nothing under any other activity.
     */
    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesForm>) {
        // Passes shouldRefresh straight to getForms and forwards its data or error text to
        // onItemsLoad unchanged, with no content-owner filtering, unlike the requests list.
        hermesForms.getForms(shouldRefresh) { response ->
            when (response) {
                is Response.Success -> {
                    onItemsLoad.onSuccess(response.data)
                }
                is Response.Error -> {
                    onItemsLoad.onError(response.error)
                }
            }
        }
    }

    override fun onClick(elementRes: Int) {
        // The sent-forms entry opens the requests list in SENT mode, which skips content-owner
        // filtering; the received-forms entry opens it in RECEIVED mode, narrowed to the user's
        // content owners.
        if (elementRes == R.id.action_sent_forms) {
            navigator.openFragment(
                SerializableFragmentFactory(
                    FormRequestsFragment(),
                    RequestType.SENT
                )
            )
        } else if (elementRes == R.id.action_received_forms) {
            // Any other element id does nothing in this fragment.
            navigator.openFragment(SerializableFragmentFactory(FormRequestsFragment(), RequestType.RECEIVED))
        }
    }

    override fun onItemClick(view: View, item: Any) {
        (item as? HermesForm)?.let {
            // Only the form's id is handed to FormDetailFragment.
            navigator.openFragment(DetailFragmentFactory(FormDetailFragment(), it.id))
        }
    }
}
