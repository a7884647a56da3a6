/*
 * Shows one entity's contact details above a list of its centers. checkArguments takes the id and
 * fetches the entity detail. A successful result is stored and written into the header fields, and
 * only then is loadData called, so loadItems reads the centers from the stored entity instead of
 * fetching them. Rows use CenterViewHolder and have no click listener.
 */
package com.seltalio.icairos.entities.fragments

import android.view.View
import android.widget.TextView

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.domain.model.HermesCenter
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.entities.components.CenterViewHolder

class EntityInfoFragment : ListFragment<HermesCenter>() {

    private var entity: HermesEntity? = null

    override fun getErrorMessage(): Int? = null
    override fun getMainView() = R.layout.fragment_entity_info
    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener? = null
    override fun getViewHolderProvider() =
        ViewHolderProvider(CenterViewHolder::class.java, R.layout.list_item_04)

    override fun checkArguments() {
        arguments?.let {
            // Bundle.getLong yields 0 when the key is missing, and that 0 id is still requested.
            val entityId = it.getLong("item_Id")
            loadEntity(entityId)
        }
    }

    private fun loadEntity(entityId: Long) {
        hermesEntities.getEntityDetail(entityId) {
            // Any other response is ignored, so the fields and list keep their layout defaults.
            if (it is Response.Success) setEntity(it.data)
        }
    }

    private fun setEntity(entity: HermesEntity?) {
        this.entity = entity
        entity?.let {
            showEntityData(entity)
            loadData()
        }
    }

    private fun showEntityData(entity: HermesEntity) {
        showField(entity.name, R.id.toolbar_title, R.id.toolbar_title)
        showField(entity.address, R.id.address, R.id.address_container)
        showField(entity.phoneNumber, R.id.phone, R.id.phone_container)
        showField(entity.email, R.id.email, R.id.email_container)
        showField("", R.id.web, R.id.web_container)
    }

    /**
     * A null or empty value hides the container. Otherwise the text goes into the field when it is
     * a TextView, and the container is shown. With no container id, only the text is set. For the
     * name, the field and the container are the same view.
     */
    private fun showField(value: String?, field: Int, fieldContainer: Int? = null) {
        if(value.isNullOrEmpty()) {
            fieldContainer?.let {
                view?.findViewById<View>(fieldContainer)?.visibility = View.GONE
            }
        } else {
            (view?.findViewById<View>(field) as? TextView)?.text = value
            fieldContainer?.let {
                view?.findViewById<View>(fieldContainer)?.visibility = View.VISIBLE
            }
        }
    }

    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<HermesCenter>) {
        entity?.let {
            val items = it.centers
            if(items != null) onItemsLoad.onSuccess(items)

            if(items == null) onItemsLoad.onError("")
        } ?: onItemsLoad.onError("")
    }
}
