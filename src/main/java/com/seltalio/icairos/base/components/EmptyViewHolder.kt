/*
 * A view holder whose bind and click setup do nothing, for rows that only show their inflated
 * layout.
 */
package com.seltalio.icairos.base.components

import android.view.View

class EmptyViewHolder constructor(itemView: View) : ItemsAdapter.ItemViewHolder<Any>(itemView) {

    override fun bind(value: Any, position: Int, itemCount: Int) {
        /* Unimplemented function. */
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, item: Any) {
        /* Unimplemented function. */
    }
}
