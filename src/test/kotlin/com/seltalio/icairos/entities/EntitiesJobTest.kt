package com.seltalio.icairos.entities

import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.entities.fragments.EntitiesFragment
import com.seltalio.icairos.entities.fragments.EntityDetailFragment
import com.seltalio.icairos.forms.ContentTesting.tapRow
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A phone's height: on Robolectric's default 470dp the entity's fields leave its centres' list no room.
@Config(qualifiers = "h640dp")
@RunWith(RobolectricTestRunner::class)
class EntitiesJobTest {

    @Test
    fun listsTheEntitiesAndShowsOnesInformationAndOtherDataTabs() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        val list = main.open(EntitiesFragment())
        // The server lists the app's entity and those of the user's content owners (associated only within the app's entity).
        waitUntil { main.texts().contains("Club Relojero Cairos") }
        list.tapRow("Club Relojero Cairos")
        val detail = main.shown<EntityDetailFragment>()
        waitUntil { main.texts().containsAll(listOf("Calle del Reloj 7, Madrid", "910000001", "club@cairos.example", "Taller central", "Sede Barcelona")) }

        detail.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        AppTesting.settle()
        waitUntil { main.texts().contains("Horario") }
    }
}
