/*
 * Declares the contract for a collapsible action bar: a centred title or logo, a left navigation
 * icon, a toolbar menu, an expandable area holding a view, one image or an image carousel, and
 * click listeners that receive an element id or an image URL.
 */
package com.melbebex.arconte

import android.view.MenuItem
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes

interface ActionBarView {

    fun showLeftIcon(@DrawableRes iconRes: Int)
    fun hideLeftIcon()

    fun showLogo(@LayoutRes logoRes: Int)
    fun hideLogo()

    fun showTitle(@StringRes textRes: Int,
                  @LayoutRes titleRes: Int = R.layout.element_title)

    fun showTitle(title: String,
                  @LayoutRes titleRes: Int = R.layout.element_title)

    fun hideTitle()

    fun showMenu(@MenuRes menuRes: Int)

    fun clearMenu()

    fun getMenuItem(@IdRes id: Int): MenuItem?

    fun setToolbarBackground(@DrawableRes toolbarBackground: Int)

    fun showExpandedView(view: View)

    fun hideExpandedView()

    fun showExpandedImage(imageUrl: String)

    fun showExpandedImages(urls: List<String>,
                           @DrawableRes dotRes: Int = R.drawable.dot)

    fun addOnActionBarElementClickListener(vararg listeners: OnActionBarElementClick)

    fun hide()

    fun show()

    /**
     * Both callbacks have empty default bodies, so implementers override only the ones they need.
     */
    interface OnActionBarElementClick {

        fun onClick(elementRes: Int){}

        fun onImageClick(url: String) {}
    }
}
