/*
 * Hosts three statistics pages in tabs and makes swiping past either end wrap around to the other
 * end. It listens to its own ViewPager and records the selected position and the last scroll
 * state. When scrolling goes idle without a preceding settle, handleSetNextItem jumps to the
 * opposite edge without animation.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.TabsFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity

class StatisticsFragment : TabsFragment(), ViewPager.OnPageChangeListener {

    /**
     * Updated by onPageSelected and read by handleSetNextItem to tell whether the shown page is an
     * edge page.
     */
    private var currentPosition: Int = 0
    private var currentState: Int = 0

    override fun getUseInfo(): HermesUseInfo {
        return HermesUseInfo(
                "Estadísticas",
                "Detalle"
        )
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun getFragments(): List<Fragment> = listOf(
            DefaultFragmentFactory(StatisticsMonitoringsFragment()).create(),
            DefaultFragmentFactory(StatisticsEconomicsFragment()).create(),
            DefaultFragmentFactory(StatisticsWatchUsesFragment()).create()
    )

    /**
     * Listed in the same order as getFragments and getTabIcons.
     */
    override fun getTabTitles(): List<String> = listOf(
            getString(R.string.precision),
            getString(R.string.mi_collection_value),
            getString(R.string.watch_uses)
    )

    override fun getTabIcons(): List<Int>? = listOf(
            R.drawable.ic_health_unkown,
            R.drawable.ic_euro,
            R.drawable.ic_clock
    )

    override fun getActionBarTitle(): Int? = R.string.statistics

    override fun getOnPageChangeListener(): ViewPager.OnPageChangeListener? = this

    override fun getMainView(): Int {
        return R.layout.fragment_statistics
    }

    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {
        //Unused
    }

    override fun onPageSelected(position: Int) {
        this.currentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Runs before currentState is updated, so the settling check compares against the previous
        // state. IDLE after SETTLING is a completed page change and does nothing, while IDLE
        // straight after DRAGGING means the user pulled without the pager settling on another
        // page.
        handleScrollState(state)
        this.currentState = state
    }

    private fun handleScrollState(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded()
        }
    }

    private fun setNextItemIfNeeded() {
        if (!isScrollStateSettling()) {
            handleSetNextItem()
        }
    }

    private fun isScrollStateSettling(): Boolean {
        return this.currentState == ViewPager.SCROLL_STATE_SETTLING
    }

    // Wraps around to the opposite end when an edge page is reached without settling
    private fun handleSetNextItem() {
        // With three pages lastPosition is 2, so going idle on page 0 after a drag jumps to 2, and
        // on page 2 jumps to 0. A missing adapter gives 0, which hits the first branch.
        val lastPosition = container?.adapter?.let {
            it.count - 1
        } ?: 0
        when {
            currentPosition == 0 -> {
                container?.setCurrentItem(lastPosition, false)
            }
            currentPosition == lastPosition -> {
                container?.setCurrentItem(0, false)
            }
        }
    }
}
