/*
 * Supplies the treatment detail screen's settings to the DetailFragment base: its HermesUseInfo
 * labels, its dark accent action bar color and its layout resource.
 */
package com.seltalio.icairos.treatments.fragments

import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment

class TreatmentDetailFragment : DetailFragment() {

    /**
     * The pair names the section first and then this view within it.
     */
    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Tratamientos", "Detalle")

    override fun getActionBarColor(): Int? =
        R.color.colorAccentDark

    override fun getMainView(): Int =
        R.layout.fragment_treatment_detail

    override fun loadData(shouldRefresh: Boolean) {

    }
}
