package com.seltalio.icairos.entities

import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.entities.fragments.EntitiesFragment
import com.seltalio.icairos.entities.fragments.EntityDetailFragment
import com.seltalio.icairos.forms.ContentBTesting.tapRow
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntitiesJobTest {

    @Test
    fun listsTheEntitiesAndShowsOnesInformationAndOtherDataTabs() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        val list = main.open(EntitiesFragment())
        waitUntil { main.texts().containsAll(listOf("Club Relojero Cairos", "Relojería Horas Claras")) }
        list.tapRow("Club Relojero Cairos")
        val detail = main.shown<EntityDetailFragment>()
        waitUntil { main.texts().containsAll(listOf("Calle del Reloj 7, Madrid", "910000001", "club@cairos.example", "Taller central", "Sede Barcelona")) }

        detail.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        AppTesting.settle()
        waitUntil { main.texts().contains("Horario") }
    }
}
