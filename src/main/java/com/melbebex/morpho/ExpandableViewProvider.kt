package com.melbebex.morpho

import android.view.View
import androidx.annotation.LayoutRes

/**
 * Binds the group and child rows of an ItemsExpandableAdapter, inflated from the two layouts.
 */
abstract class ExpandableViewProvider(@LayoutRes val groupLayout: Int, @LayoutRes val childLayout: Int) {

    abstract fun bindGroup(view: View, item: ExpandableItem, groupPosition: Int, isExpanded: Boolean)

    abstract fun bindChild(view: View, item: ExpandableItem, groupPosition: Int, childPosition: Int, isLastChild: Boolean)
}
