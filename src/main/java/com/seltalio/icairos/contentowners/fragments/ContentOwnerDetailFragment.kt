/*
 * Shows one content owner's detail screen and lets the user disassociate that owner. loadData
 * fetches the owner by the inherited itemId. On success it fills the name, last name, entity field
 * and action bar title, and wires the button; on error it shows a dialog. Pressing the button
 * shows a loading view and requests disassociation with the owner's token. On success the fragment
 * closes.
 */
package com.seltalio.icairos.contentowners.fragments

import android.view.View
import android.widget.Button

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment

class ContentOwnerDetailFragment : DetailFragment() {

    private lateinit var action: Button

    override fun getUseInfo(): HermesUseInfo? {
        return HermesUseInfo("Propietarios de contenido", "Detalle")
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        // This must run before showActionButton, because action is lateinit and is read there.
        action = view.findViewById(R.id.disassociate)
    }

    override fun getMainView(): Int = R.layout.fragment_content_owner_detail

    override fun loadData(shouldRefresh: Boolean) {
        // A success with null data shows nothing and opens no dialog.
        hermesContentOwners.getContentOwner(itemId) { response ->
            when(response) {
                is Response.Success -> response.data?.let { showContentOwnerDetail(it) }
                is Response.Error -> messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_content_owners)
            }
        }
    }

    private fun showContentOwnerDetail(contentOwner: HermesContentOwner) {
        // The entity shown is always the one with id 83, regardless of the content owner
        hermesEntities.getEntityDetail(java.lang.Long.parseLong("83")) { response ->
            when(response) {
               is Response.Success -> showField(response.data.name, R.id.entity, R.id.entity_container)
               else -> {}
            }
        }
        // These fields are filled right away, while the entity field is filled only in its own
        // callback. A failed entity lookup leaves that field as it was.
        showField(contentOwner.name, R.id.title, R.id.name_container)
        showField(contentOwner.lastName, R.id.lastName, R.id.lastName_container)
        showActionButton(contentOwner)

        actionBar?.showTitle("${contentOwner.name} ${contentOwner.lastName}")
    }

    private fun showActionButton(contentOwner: HermesContentOwner) {
        action.setOnClickListener {
            showLoadingView()
            hermesContentOwners.disassociateContentOwner(contentOwner.token) { result ->
                hideLoadingView()
                when(result) {
                    is Response.Success -> {
                        messageView?.showFadeMessage(R.string.content_owner_deassociated)
                        navigator.closeCurrentFragment()
                    }
                    is Response.Error -> messageView?.showFadeMessage(R.string.deassociation_error)
                }
            }
        }
    }
}
