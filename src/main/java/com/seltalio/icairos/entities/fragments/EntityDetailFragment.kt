/*
 * Hosts two tabs for one entity, general information and other data, and hands the same entity id
 * to each tab fragment.
 */
package com.seltalio.icairos.entities.fragments

import androidx.fragment.app.Fragment

import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.TabsFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory

class EntityDetailFragment : TabsFragment() {

    /**
     * Stays -1 until checkArguments reads an id. getFragments uses whatever value is set at the
     * moment it runs.
     */
    private var entityId: Long = -1

    override fun getUseInfo() = HermesUseInfo("Entidades", "Detalle")

    override fun checkArguments() {
        arguments?.let { args -> entityId = args.getLong("item_Id") }
    }

    override fun getFragments(): List<Fragment> =
        listOf(
            DetailFragmentFactory(EntityInfoFragment(), entityId).create(),
            DetailFragmentFactory(EntityMoreInfoFragment(), entityId).create()
        )

    /**
     * These titles pair with the fragments from getFragments by position, so both lists must keep
     * the same order.
     */
    override fun getTabTitles(): List<String> =
        listOf(getString(R.string.information), getString(R.string.other_data))
}
