/*
 * Implements the action bar as an AppBarLayout wrapping an inflated CollapsingToolbarLayout, whose
 * Toolbar holds the icon, the title or logo, and the menu, and whose expanded_view container holds
 * the expanded content. Construction inflates that layout, applies the title, leftIcon, logo and
 * toolbarBackground XML attributes, then adds the layout to itself. Each click handler reads the
 * shared listeners list when the click happens, so replacing the list also redirects handlers
 * already attached.
 */
package com.melbebex.arconte

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.melbebex.afrodita.GlideApp
import com.melbebex.arconte.ActionBarView.OnActionBarElementClick
import com.melbebex.morpho.ItemsPagerAdapter
import com.melbebex.morpho.OnItemClickListener

class HermesActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): AppBarLayout(context, attrs), ActionBarView {

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var toolbar: Toolbar

    private var logo: ImageView? = null
    private var title: TextView? = null
    private var menu: Menu? = null

    private lateinit var expandedView: ViewGroup
    /**
     * Replaced, not appended to, by addOnActionBarElementClickListener; it starts empty, so clicks
     * before registration reach nobody.
     */
    private var listeners: MutableList<OnActionBarElementClick> = mutableListOf()

    init {
        initializeViewComponents(attrs)
    }

    private fun initializeViewComponents(attrs: AttributeSet?) {

        collapsingToolbar = (initializeComponentIfAvailable(R.layout.element_toolbar) as CollapsingToolbarLayout)
        toolbar = collapsingToolbar.findViewById(R.id.toolbar)
        expandedView = collapsingToolbar.findViewById(R.id.expanded_view)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HermesActionBar)

        // Order matters: the title is applied before the logo, and showLogo removes any title, so
        // if the XML sets both, only the logo is shown.
        initializeTitle(typedArray)
        initializeLeftIcon(typedArray)
        initializeLogo(typedArray)
        initializeToolbarBackground(typedArray)

        typedArray.recycle()

        addView(collapsingToolbar)
    }

    private fun initializeTitle(typedArray: TypedArray?) {
        val title = typedArray?.getString(R.styleable.HermesActionBar_title)
        // A missing title attribute yields null, which removes any title view instead of showing
        // an empty one.
        title?.run { showTitle(this) } ?: hideTitle()
    }

    private fun initializeLeftIcon(typedArray: TypedArray?) {
        val leftIcon = typedArray?.getResourceId(R.styleable.HermesActionBar_leftIcon,
            UNDEFINED
        )
        if (leftIcon == UNDEFINED) hideLeftIcon() else showLeftIcon(leftIcon!!)

    }

    private fun initializeLogo(typedArray: TypedArray?) {
        val logo = typedArray?.getResourceId(R.styleable.HermesActionBar_logo,
            UNDEFINED
        )
        if (logo == UNDEFINED) hideLogo() else showLogo(logo!!)
    }

    private fun initializeToolbarBackground(typedArray: TypedArray?) {
        val toolbarBackground = typedArray?.getResourceId(R.styleable.HermesActionBar_toolbarBackground,
            UNDEFINED
        )

        if (toolbarBackground != UNDEFINED) setToolbarBackground(toolbarBackground!!)
    }

    override fun setToolbarBackground(@DrawableRes toolbarBackground: Int) {
        // contentScrim is the drawable CollapsingToolbarLayout shows over the toolbar once it
        // collapses; an unresolvable id gives a null scrim through getDrawableFor.
        collapsingToolbar.contentScrim = getDrawableFor(context, toolbarBackground)
    }

    override fun showLeftIcon(@DrawableRes iconRes: Int) {
        toolbar.navigationIcon = getDrawableFor(context, iconRes)
        // Listeners receive the drawable id itself as the element id, so callers match navigation
        // clicks against the icon resource they passed.
        toolbar.setNavigationOnClickListener { for (listener in listeners) listener.onClick(iconRes) }
    }
    override fun hideLeftIcon() { toolbar.navigationIcon = null }

    override fun showLogo(@LayoutRes logoRes: Int) {

        // Clearing both first keeps at most one centred element: a previous logo and any title are
        // removed before the new logo goes in.
        hideLogo()
        hideTitle()

        logo = initializeComponentIfAvailable(logoRes) as? ImageView
        logo?.setOnClickListener { for (listener in listeners) listener.onClick(logoRes) }

        val params = ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL

        toolbar.addView(logo, params)

    }

    override fun hideLogo() {
        toolbar.removeView(logo)
        logo = null
    }

    override fun showTitle(@StringRes textRes: Int, @LayoutRes titleRes: Int) {
        showTitle(context.getString(textRes), titleRes)
    }

    override fun showTitle(title: String, @LayoutRes titleRes: Int) {

        hideTitle()
        hideLogo()

        this.title = initializeComponentIfAvailable(titleRes) as? TextView
        this.title?.text = title

        // Listeners get the title layout id (element_title by default), not the text resource.
        this.title?.setOnClickListener { for (listener in listeners) listener.onClick(titleRes) }

        val params = ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL

        toolbar.addView(this.title, params)
    }

    override fun hideTitle() {
        toolbar.removeView(title)
        title = null
    }

    override fun showMenu(@MenuRes menuRes: Int) {
        try {
            // inflateMenu adds to the toolbar's existing menu, so calling showMenu twice without
            // clearMenu duplicates the items.
            toolbar.inflateMenu(menuRes)
            menu = toolbar?.menu?.let {
                for (i in 0 until it.size()) {
                    // Each item reports its itemId to every listener and returns true, marking the
                    // click consumed.
                    it.getItem(i).setOnMenuItemClickListener { menuItem ->
                        for (listener in listeners) listener.onClick(menuItem.itemId)
                        true
                    }
                }
                it
            }
        }
        catch (exception: Exception) {
            // Inflation failures, such as a bad menu id, are logged and leave menu at its previous
            // value.
            Log.e("ACTION_BAR", exception.localizedMessage)
        }
    }

    override fun clearMenu() {
        menu?.clear()
        menu = null
    }
    override fun getMenuItem(id: Int): MenuItem? = menu?.findItem(id)

    override fun showExpandedView(view: View) {
        expandedView.removeAllViews()
        expandedView.addView(view)
        // Any clicked content, not only images, is reported as EXPANDED_IMAGE.
        expandedView.setOnClickListener { for (listener in listeners) listener.onClick(EXPANDED_IMAGE) }
        setExpanded(true)
    }

    override fun hideExpandedView() {
        expandedView.removeAllViews()
        expandedView.setOnClickListener {  }
        // Collapses immediately without animation; the no-op listener stops clicks on the expanded
        // area from reaching listeners.
        setExpanded(false, false)
    }

    override fun showExpandedImage(imageUrl: String) {

        // An empty URL means no image, so the area is cleared and collapsed rather than loading
        // nothing.
        if (imageUrl.isEmpty()) {
            hideExpandedView()
        }
        else {

            initializeComponentIfAvailable(R.layout.element_image)?.let { img ->

                GlideApp.with(img.context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(img as ImageView)

                showExpandedView(img)
            }
        }
    }

    override fun showExpandedImages(urls: List<String>, @DrawableRes dotRes: Int) {

        if (urls.isEmpty()) {
            hideExpandedView()
        }
        else {

            // The carousel layout supplies a ViewPager and a TabLayout used as page dots.
            initializeComponentIfAvailable(R.layout.element_carrousel)?.let { carrousel ->

                val container: ViewPager = carrousel.findViewById(R.id.container)
                val dots: TabLayout = carrousel.findViewById(R.id.dots)

                val adapter = ItemsPagerAdapter(ImageViewPagerHolder())
                adapter.addOnItemClickListener(object :
                    OnItemClickListener {
                    override fun onItemClick(view: View, item: Any) {
                        // Carousel clicks go to onImageClick with the bound URL, unlike the single
                        // image, which reports EXPANDED_IMAGE through onClick.
                        for(listener in listeners) listener.onImageClick(item as String)
                    }
                })

                container.adapter = adapter

                // The tabs are bound to the pager after its adapter is set, because
                // setupWithViewPager builds its tabs from the pager's current adapter.
                dots.setupWithViewPager(container)

                adapter.showItems(urls)

                showExpandedView(carrousel)
            }
        }
    }

    override fun addOnActionBarElementClickListener(vararg listeners: OnActionBarElementClick) {
        // Copies the varargs into a fresh list, discarding earlier listeners; calling it with no
        // arguments removes them all.
        this.listeners = mutableListOf<OnActionBarElementClick>().apply { addAll(listeners) }
    }

    override fun hide() {
        setExpanded(false,false)
        visibility = View.GONE
    }

    override fun show() {
        // Expands instantly, so a shown bar reappears expanded.
        setExpanded(true,false)
        visibility = View.VISIBLE
    }

    private fun initializeComponentIfAvailable(@LayoutRes resourceValue: Int?): View? {
        // Both null and UNDEFINED mean no layout and return null; otherwise the view is inflated
        // with this bar's layout params but not attached, so the caller adds it.
        return if (resourceValue == null || resourceValue == UNDEFINED) null
        else LayoutInflater.from(context).inflate(resourceValue, this, false)
    }

    companion object {
        private const val UNDEFINED = -1
        // Element id reported to listeners when the expanded view is clicked
        const val EXPANDED_IMAGE = 10101
    }
}
