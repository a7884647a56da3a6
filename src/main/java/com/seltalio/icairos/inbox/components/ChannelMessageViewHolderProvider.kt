/*
 * Chooses which row layout each message gets. getItemViewType gives messages with isMine set type
 * 0 and all others type 1. getViewHolder turns type 0 into the user-message layout and any other
 * type into the entity-message layout, and ChannelMessageViewHolder binds both.
 */
package com.seltalio.icairos.inbox.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider

class ChannelMessageViewHolderProvider : ViewHolderProvider<HermesChannelMessage>() {

    override fun getItemViewType(position: Int, item: HermesChannelMessage): Int {
        return when {
            item.isMine -> 0
            else -> 1
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ItemsAdapter.ItemViewHolder<HermesChannelMessage> {
        return when (viewType) {
            0 -> ChannelMessageViewHolder(inflateView(parent, R.layout.element_user_message))
            else -> ChannelMessageViewHolder(inflateView(parent, R.layout.element_entity_message))
        }
    }

    private fun inflateView(parent: ViewGroup, layout: Int): View {
        // Passing parent without attaching lets the new row take its layout params, while
        // RecyclerView adds the row to itself.
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }
}
