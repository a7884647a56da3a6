package com.seltalio.icairos.contentowners

import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.api.HermesContentOwners
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.click
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.contentowners.fragments.ContentOwnerDetailFragment
import com.seltalio.icairos.contentowners.fragments.ContentOwnersFragment
import com.seltalio.icairos.entities.fragments.EntitiesFragment
import com.seltalio.hermes.clean.content_owners.data.datasources.CacheContentOwnerDataSource
import com.seltalio.icairos.authentication.AccountTesting.newAccount
import com.seltalio.icairos.forms.ContentTesting.associate
import com.seltalio.icairos.forms.ContentTesting.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentOwnersJobTest {

    @Test
    fun listsTheUsersContentOwnersShowsOneAndDisassociatesIt() {
        // An account of its own: the seed account may keep other owners from the JVM's other tests. The SDK's
        // class-held owner cache, which a log-out or a new process empties, is emptied as the account changes.
        AppTesting.app()
        newAccount()
        CacheContentOwnerDataSource.clearCache()
        associate("SOCIO-001")
        val main = AppTesting.launchMain()
        // The detail shows the app's entity (83) as the device holds it, once the entities' screen has loaded it.
        main.open(EntitiesFragment())
        waitUntil { main.texts().contains("Club Relojero Cairos") }
        val list = main.open(ContentOwnersFragment())
        list.tapRow("Lucía Martín Sanz")
        val detail = main.shown<ContentOwnerDetailFragment>()
        waitUntil { texts(detail.requireView()).containsAll(listOf("Lucía", "Martín Sanz", "Club Relojero Cairos")) }
        detail.click(R.id.disassociate)
        showsMessage(R.string.content_owner_deassociated)

        // The SDK answers an empty list of the user's content owners with an error ("none remains"), and the
        // user, who had one, is back to registered.
        val owners = await<Response<List<HermesContentOwner>>> { HermesContentOwners(AppTesting.app()).getUserContentOwners(true, it) }
        assertTrue(owners is Response.Error)
        assertEquals(HermesUser.Status.REGISTERED,
            (await<Response<HermesUser.Status>> { HermesAuthentication(AppTesting.app()).getUserRegistrationStatus(it) } as Response.Success).data)
    }
}
