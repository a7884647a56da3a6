/*
 * Builds a vertical side menu from an optional header view, an expandable list of menu groups and
 * their children, and an optional footer view. XML attributes are read once at construction. They
 * pick the header and footer layouts and pass colors, backgrounds and icons into the view provider
 * that the adapter uses for its rows. Menu data goes through the adapter, while header and footer
 * taps are wired straight onto the direct children of those views. An expand listener collapses
 * the group expanded before, so only the newest one stays open.
 */
package com.melbebex.hestia

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout

import com.melbebex.hestia.LateralMenu.OnComponentClick
import com.melbebex.morpho.ExpandableItem
import com.melbebex.morpho.ItemsExpandableAdapter
import com.melbebex.morpho.OnItemClickListener

class HermesLateralMenu: LinearLayout, LateralMenu {

    companion object {
        /**
         * Default for the header and footer attributes; initializeComponentIfAvailable treats it
         * as no layout, so nothing is added.
         */
        private const val UNDEFINED = -1
    }

    private var header: View? = null
    /**
     * Created on first access, which happens during construction after the superclass has set
     * context.
     */
    private val body: ExpandableListView by lazy { ExpandableListView(context) }
    private var footer: View? = null

    private var onHeaderItemClickListener: OnComponentClick? = null
    private var onFooterItemClickListener: OnComponentClick? = null

    /**
     * Kotlin runs these initializers before the secondary constructor body, so the provider and
     * adapter already exist when initializeViewComponents writes styles into them and
     * initializeViewListeners attaches the adapter.
     */
    private val menuViewProvider = MenuExpandableViewProvider(R.layout.element_menu_group, R.layout.element_menu_child)
    private val menuAdapter = ItemsExpandableAdapter(menuViewProvider)

    /**
     * -1 means no group has been expanded yet; otherwise it holds the group the expand listener
     * will collapse on the next expansion.
     */
    private var lastExpandedPosition = -1

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Lays out header, body and footer and applies styles first, then connects the adapter and
     * listeners to the list.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViewComponents(attrs)
        initializeViewListeners()
    }

    private fun initializeViewComponents(attrs: AttributeSet?) {
        orientation = VERTICAL

        // Each attribute falls back to the default given here when the XML omits it, and the typed
        // array is recycled at the end of this block.
        context.obtainStyledAttributes(attrs, R.styleable.HermesLateralMenu).apply {
            //setup header
            setHeader(initializeComponentIfAvailable(getResourceId(R.styleable.HermesLateralMenu_header, UNDEFINED)))

            //setup body
            body.setGroupIndicator(null)
            // Null indicators and dividers remove the platform defaults; the divider attributes
            // read further down may set them again.
            body.setChildIndicator(null)
            body.divider  = null
            body.setChildDivider(null)
            body.choiceMode = ExpandableListView.CHOICE_MODE_SINGLE
            // Weight 1 lets the list take all the height left by the header and footer, which get
            // weight 0. Position -1 appends it after the header added just before.
            addViewAtPosition(body, params = getParams(body, 1F))

            //setup footer
            setFooter(initializeComponentIfAvailable(getResourceId(R.styleable.HermesLateralMenu_footer, UNDEFINED)))

            // These store resource ids, not resolved values; android.R.color.white is the id used
            // when the attribute is absent.
            menuViewProvider.menuItemBackground = getResourceId(R.styleable.HermesLateralMenu_menuItemBackground, android.R.color.white)
            menuViewProvider.submenuItemBackground = getResourceId(R.styleable.HermesLateralMenu_submenuItemBackground, android.R.color.white)

            // The provider's drawable is replaced only when the id resolves, so a bad id leaves
            // the current one in place.
            getDrawableFor(context, getResourceId(R.styleable.HermesLateralMenu_openMenuDrawable, R.drawable.ic_menu_down))?.let {
                menuViewProvider.openMenuDrawable = it
            }

            getDrawableFor(context, getResourceId(R.styleable.HermesLateralMenu_closeMenuDrawable, R.drawable.ic_menu_up))?.let {
                menuViewProvider.closeMenuDrawable = it
            }

            getDrawableFor(context, getResourceId(R.styleable.HermesLateralMenu_badgeBackground, R.drawable.badge))?.let {
                menuViewProvider.badgeDrawable = it
            }

            menuViewProvider.badgeTextColor = getResourceId(R.styleable.HermesLateralMenu_badgeTextColor, android.R.color.white)

            menuViewProvider.menuIconColor = getResourceId(R.styleable.HermesLateralMenu_menuIconColor, android.R.color.black)
            menuViewProvider.submenuIconColor = getResourceId(R.styleable.HermesLateralMenu_submenuIconColor, android.R.color.black)

            menuViewProvider.menuTitleColor = getResourceId(R.styleable.HermesLateralMenu_menuTitleColor, android.R.color.black)
            menuViewProvider.submenuTitleColor = getResourceId(R.styleable.HermesLateralMenu_submenuTitleColor, android.R.color.black)

            // A transparent divider is the default; an id that fails to resolve leaves the divider
            // null.
            setMenuDividerDrawable(getResourceId(R.styleable.HermesLateralMenu_menuDivider, android.R.color.transparent))
            setSubMenuDividerDrawable(getResourceId(R.styleable.HermesLateralMenu_submenuDivider, android.R.color.transparent))

            recycle()
        }
    }

    // Inflates the given layout unless it is missing or undefined
    private fun initializeComponentIfAvailable(resourceValue: Int?): View? {
        return if(resourceValue == null || resourceValue == UNDEFINED) {
            null
        } else {
            // Passing this as root with attachToRoot false gives the view layout params from this
            // layout, so XML width and height survive, but does not add it; the caller chooses the
            // position.
            LayoutInflater.from(context).inflate(resourceValue, this, false)
        }
    }

    private fun addViewAtPosition(view: View?, position: Int = -1, params: LinearLayout.LayoutParams) {
        if(view != null) {
            // Removing first lets an existing child of this layout move to a new index instead of
            // failing for already having a parent; for a view that is not a child, removeView does
            // nothing.
            this.removeView(view)
            this.addView(view, position, params)
        }
    }

    /**
     * Keeps the view's own width and height when it already has layout params and only sets the
     * weight; a view without params gets MATCH_PARENT by WRAP_CONTENT.
     */
    private fun getParams(view: View?, weight: Float): LinearLayout.LayoutParams {
        return if(view != null) {
            LinearLayout.LayoutParams(view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
                view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                weight)
        } else {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        }
    }

    private fun initializeViewListeners() {
        //setup listeners
        body.setAdapter(menuAdapter)
        // The adapter is the list's click handler; listeners added later through
        // setOnMenuItemClickListener and setOnSubMenuItemClickListener are registered on the
        // adapter, not on the list.
        body.setOnGroupClickListener(menuAdapter)
        body.setOnChildClickListener(menuAdapter)

        body.setOnGroupExpandListener(object: ExpandableListView.OnGroupExpandListener {
            override fun onGroupExpand(groupPosition: Int) {
                // Example: group 2 is open and group 5 expands, so group 2 collapses and 5 is
                // remembered; expanding 2 again collapses 5. Expanding the remembered group again
                // collapses nothing.
                if(lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    body.collapseGroup(lastExpandedPosition)
                }
                lastExpandedPosition = groupPosition
            }
        })
    }

    override fun addMenuItem(position: Int, item: MenuItem) {
        // The item must also be an ExpandableItem, or this cast throws ClassCastException.
        menuAdapter.addItem(position, item as ExpandableItem)
    }

    override fun addMenuItems(items: List<MenuItem>) {
        menuAdapter.showItems(items as MutableList<MenuItem>)
    }

    override fun removeMenuItem(position: Int) {
        menuAdapter.removeItem(position)
    }

    override fun updateMenuItem(item: MenuItem) {
        // Looks the stored item up by id and updates it in place, then notifyDataSetChanged
        // redraws the list. An id the adapter does not find changes nothing.
        menuAdapter.getItem(item.id)?.let {
            (it as? MenuItem)?.update(item)
            menuAdapter.notifyDataSetChanged()
        }
    }

    override fun updateBadge(itemId: Int, value: Int) {
        // Same lookup as updateMenuItem, but only the badge count is changed.
        menuAdapter.getItem(itemId)?.let {
            (it as? MenuItem)?.badge = value
            menuAdapter.notifyDataSetChanged()
        }
    }
    
    override fun closeMenu(menuPosition: Int) {
        body.collapseGroup(menuPosition)
    }

    override fun closeMenus() {
        // Collapses every group index from 0 to groupCount - 1.
        for(index in 0 until menuAdapter.groupCount) {
            closeMenu(index)
        }
    }
    
    override fun setHeader(headerRes: Int) {
        setHeader(initializeComponentIfAvailable(headerRes))
    }

    /**
     * Removes the previous header so only one is attached, then wires the new header's children
     * with the stored header listener and puts it at index 0 above the list. Passing null only
     * removes the current header.
     */
    override fun setHeader(header: View?) {
        removeViewIfAdded(this.header)
        header?.let {
           initializeChildrenListeners(it, onHeaderItemClickListener)
           addViewAtPosition(it, 0, getParams(it, 0F))
        }
        this.header = header
    }

    override fun getHeader(): View? { return header }

    override fun setFooter(footerRes: Int) {
        setFooter(initializeComponentIfAvailable(footerRes))
    }

    /**
     * Mirrors setHeader but inserts at childCount, so the footer always comes after the list.
     */
    override fun setFooter(footer: View?) {
        removeViewIfAdded(this.footer)
        footer?.let {
            initializeChildrenListeners(it, onFooterItemClickListener)
            addViewAtPosition(it, childCount, getParams(it, 0F))
        }
        this.footer = footer
    }

    override fun getFooter(): View? { return footer }

    private fun removeViewIfAdded(view: View?) {
        view?.let { removeView(it) }
    }

    /**
     * Only direct children of a ViewGroup get a handler, and each reports its own view id. The
     * lambda keeps the listener passed in, so children wired while it was null stay silent until a
     * setter wires them again.
     */
    private fun initializeChildrenListeners(layout: View?, onItemClickListener: OnComponentClick?) {
        if(layout is ViewGroup) {
            val totalChildren = layout.childCount
            for(position in 0..totalChildren) {
                layout.getChildAt(position)?.setOnClickListener { onItemClickListener?.onItemClick(it.id) }
            }
        }
    }

    override fun setMenuItemBackground(drawableRes: Int) {
        menuViewProvider.menuItemBackground = drawableRes
    }

    override fun setSubMenuItemBackground(drawableRes: Int) {
        menuViewProvider.submenuItemBackground = drawableRes
    }

    override fun setMenuDividerDrawable(drawableRes: Int) {
        // A null from getDrawableFor removes the divider here, unlike the icon setters below,
        // which keep the old drawable.
        body.divider = getDrawableFor(context, drawableRes)
    }

    override fun setSubMenuDividerDrawable(drawableRes: Int) {
        body.setChildDivider(getDrawableFor(context, drawableRes))
    }

    override fun setOpenMenuDrawable(drawableRes: Int) {
        getDrawableFor(context, drawableRes)?.let {
            menuViewProvider.openMenuDrawable = it
        }
    }

    override fun setCloseMenuDrawable(drawableRes: Int) {
        getDrawableFor(context, drawableRes)?.let {
            menuViewProvider.closeMenuDrawable = it
        }
    }

    override fun setBadgeBackground(drawableRes: Int) {
        getDrawableFor(context, drawableRes)?.let {
            menuViewProvider.badgeDrawable = it
        }
    }

    override fun setOnMenuItemClickListener(onMenuItemClickListener: OnItemClickListener) {
        // Registers on the adapter, which receives group clicks from the list.
        menuAdapter.addOnGroupClickListener(onMenuItemClickListener)
    }

    override fun setOnSubMenuItemClickListener(onSubMenuItemClickListener: OnItemClickListener) {
        menuAdapter.addOnChildClickListener(onSubMenuItemClickListener)
    }

    override fun setOnHeaderItemClickListener(onHeaderItemClickListener: OnComponentClick) {
        // Stores the listener for headers set later and rewires the current header's children,
        // whose handlers still hold the previous listener.
        this.onHeaderItemClickListener = onHeaderItemClickListener
        initializeChildrenListeners(header, onHeaderItemClickListener)
    }

    override fun setOnFooterItemClickListener(onFooterItemClickListener: OnComponentClick) {
        // Same as the header case, for the footer's direct children.
        this.onFooterItemClickListener = onFooterItemClickListener
        initializeChildrenListeners(footer, onFooterItemClickListener)
    }
}
