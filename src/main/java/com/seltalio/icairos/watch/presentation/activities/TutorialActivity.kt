/*
 * Shows a swipeable tutorial built from the tutorial string array, with a TabLayout of dots
 * tracking the current page and a button that closes the screen. onCreate initializes
 * configuration, then inflates the layout, then wires the views.
 */
package com.seltalio.icairos.watch.presentation.activities

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsPagerAdapter
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.watch.presentation.components.TutorialViewPagerAdapter
import com.google.android.material.tabs.TabLayout

class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Configuration is initialized first, before the layout is inflated and any views are
        // looked up.
        LocalConfigurationDataSource(this).initialize()
        setContentView(R.layout.activity_tutorial)
        initializeViewComponents()
    }

    private fun initializeViewComponents() {
        val closeButton = findViewById<Button>(R.id.close)
        // This pager id comes from the com.melbebex.argo resource package, not this app's R.
        val tutorialViewPager = findViewById<ViewPager>(com.melbebex.argo.R.id.container)
        val tutorialViewPagerTabsLayout = findViewById<TabLayout>(R.id.dots)

        val tutorialViewPagerAdapter = ItemsPagerAdapter(TutorialViewPagerAdapter())
        tutorialViewPager.adapter = tutorialViewPagerAdapter
        // setupWithViewPager creates one tab per adapter page and, by default, rebuilds the tabs
        // when the adapter signals a data change.
        tutorialViewPagerTabsLayout.setupWithViewPager(tutorialViewPager)

        // Each string in the tutorial array becomes one page, in array order.
        tutorialViewPagerAdapter.showItems(resources.getStringArray(R.array.tutorial).toList())
        // finish() closes only this activity.
        closeButton.setOnClickListener { finish() }
    }

}
