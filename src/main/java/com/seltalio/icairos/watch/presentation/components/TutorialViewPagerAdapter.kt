/*
 * Binds each tutorial page by showing its string in the message view of element_tutorial.
 */
package com.seltalio.icairos.watch.presentation.components

import android.view.View
import android.widget.TextView

import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemViewPagerHolder
import com.seltalio.icairos.base.components.ItemsPagerAdapter

class TutorialViewPagerAdapter: ItemViewPagerHolder<String>(R.layout.element_tutorial) {

    override fun bind(view: View, value: String) {
        view.findViewById<TextView>(R.id.message).text = value
    }

    /**
     * Left empty, so tutorial pages ignore clicks even when a listener is given.
     */
    override fun setOnItemClickListener(view: View, onItemClickListener: ItemsPagerAdapter.OnItemClickListener?, item: String) { }
}
