/*
 * Hosts a set of child fragments in a ViewPager with a TabLayout, leaving subclasses to supply the
 * pages, titles and optional icons. initializeViewComponents creates the pager adapter on the
 * child fragment manager and binds the tabs to the pager. Every onResume calls loadData, which
 * pushes titles and fragments into the adapter, sets the icons, selects the tab from the arguments
 * once, and spaces out the tabs. releaseComponents pops the child back stack and drops the view
 * references.
 */
package com.seltalio.icairos.base.fragments

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.main.activities.MainActivity
import com.google.android.material.tabs.TabLayout
import com.melbebex.arconte.ActionBarView

abstract class TabsFragment : BaseFragment() {
    private var adapter: SectionsPagerAdapter? = null
    protected var container: ViewPager? = null
    private var tabLayout: TabLayout? = null
    /**
     * Tab index from the arguments, kept until the first loadData selects it.
     */
    private var selectedTab: Int? = null

    override fun onResume() {
        super.onResume()
        // Tabs are rebuilt on every resume, so the titles, fragments and icons follow the
        // subclass's current lists.
        loadData()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        container = view.findViewById(com.melbebex.argo.R.id.container)
        adapter = SectionsPagerAdapter(childFragmentManager)
        container?.adapter = adapter
        getOnPageChangeListener()?.let {
            container?.addOnPageChangeListener(it)
        }
        // Keeps two pages on each side of the current one alive instead of the default of one.
        container?.offscreenPageLimit = 2
        tabLayout = view.findViewById(R.id.tabs)
        // setupWithViewPager makes the tabs follow the adapter, rebuilding them whenever its data
        // set changes.
        tabLayout?.setupWithViewPager(container)
    }

    override fun releaseComponents() {
        adapter?.clear()
        adapter = null
        container?.adapter = null
        container = null
        tabLayout = null
        super.releaseComponents()
    }

    override fun checkArguments() {
        arguments?.let {
            // A missing key reads as 0. The tabs exist only once loadData has run, which selects it.
            selectedTab = it.getInt(SELECTED_TAB)
        }
    }

    override fun getActionBarLeftIcon(): Int? {
        // The composite bar gets no left icon; the single bar gets ic_left.
        return if (actionBar != null && actionBar!!.id == getCompositeActionBar()) {
            null
        } else {
            R.drawable.ic_left
        }
    }

    override fun getActionBarColor(): Int? = R.color.colorPrimary

    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> {
        return listOf(activity as MainActivity)
    }

    override fun loadData(shouldRefresh: Boolean) {
        // Titles are set before fragments because showFragments notifies the adapter, which
        // rebuilds the tabs from getPageTitle; icons come afterwards, since the rebuilt tabs carry
        // none.
        adapter?.showTabTitles(getTabTitles())
        adapter?.showFragments(getFragments())

        getTabIcons()?.forEachIndexed { index, icon ->
            try {
                tabLayout?.let {
                    it.getTabAt(index)?.setIcon(icon)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // An index with no tab is skipped.
        selectedTab?.let { tabLayout?.getTabAt(it)?.select() }
        // Cleared so the argument's tab is selected only on the first load.
        selectedTab = null

        tabLayout?.let {
            for (i in 0 until it.tabCount) {
                // The TabLayout's first child is the strip holding one view per tab; each view
                // gets a 30 px end margin.
                val tab = ((it.getChildAt(0) as ViewGroup).getChildAt(i))
                val p = tab.layoutParams as ViewGroup.MarginLayoutParams
                p.setMargins(0, 0, 30, 0)
                tab.requestLayout()
            }
        }
    }

    override fun getActionBarMenu(): Int? = null

    override fun getActionBarTitle(): Int? = null

    override fun getCompositeActionBar(): Int = R.id.right_action_bar

    override fun getSingleActionBar(): Int = R.id.action_bar

    abstract fun getFragments(): List<Fragment>

    abstract fun getTabTitles(): List<String>

    open fun getTabIcons(): List<Int>? = null

    open fun getOnPageChangeListener(): ViewPager.OnPageChangeListener? = null

    override fun getMainView(): Int = R.layout.fragment_tabs

    inner class SectionsPagerAdapter(private val fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var titles: List<String> = ArrayList()
        private var fragments: List<Fragment> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * A missing title yields null: with three fragments and two titles, the third tab has no
         * text.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            var tabTitle: String? = null
            try {
                tabTitle = titles[position]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return tabTitle
        }

        fun showTabTitles(titles: List<String>) {
            this.titles = titles
        }

        fun showFragments(fragments: List<Fragment>) {
            this.fragments = fragments
            notifyDataSetChanged()
        }

        fun clear() {
            // Pops one entry for each entry counted at call time; popBackStack is asynchronous.
            for (i in 0 until fragmentManager.backStackEntryCount) {
                fragmentManager.popBackStack()
            }
        }

        /**
         * A saved state that fails to restore is logged instead of ending the restore with an
         * exception.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                super.restoreState(state, loader)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getUseInfo(): HermesUseInfo? = null

    companion object {
        const val SELECTED_TAB: String = "selected_tab"
    }
}
