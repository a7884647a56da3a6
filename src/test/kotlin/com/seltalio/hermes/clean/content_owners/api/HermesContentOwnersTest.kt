/*
 * Drives content-owner association against a stub server after signing in. The steps are:
 * associating directly, associating with a code that needs a validation step, listing and reading
 * owners, fetching one owner's identity number, and disassociating. Callback and Response results
 * are unwrapped in place, so each step reads as a value.
 */
package com.seltalio.hermes.clean.content_owners.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.hermes.HermesServer

@RunWith(RobolectricTestRunner::class)
class HermesContentOwnersTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val server = HermesServer().apply { start() }

    @After
    fun stop() = server.stop()

    /**
     * Folds the three callback outcomes into one result: the owner on success, the error text on
     * failure, or a fixed marker string when the code still needs validation.
     */
    private fun HermesContentOwners.associate(code: String): Any = await { done ->
        associateContentOwner(code, object : HermesContentOwners.ContentOwnerCallback {
            override fun onSuccess(contentOwner: HermesContentOwner) = done(contentOwner)
            override fun onError(error: String) = done(error)
            override fun onValidationNeeded() = done("validation needed")
        })
    }

    /**
     * The cast to Success means any Error fails the test with a class-cast exception at that step.
     */
    private fun <T> Response<T>.data() = (this as Response.Success).data

    @Test
    fun associateValidateListDetailDniAndDisassociate() {
        signIn(context, server)
        val owners = HermesContentOwners(context)

        val lucia = owners.associate("SOCIO-001") as HermesContentOwner
        // This code is not associated directly; the call reports that validation is needed.
        assertEquals("validation needed", owners.associate("SOCIO-002"))
        // Validating with the code and its secret completes the association and yields the owner.
        val jorge = await<Response<HermesContentOwner?>> { owners.validateContentOwner("SOCIO-002", "Segundero42", it) }.data()!!
        // Both associated owners are listed, in the order they were associated.
        assertEquals(listOf("lucia", "jorge"),
            await<Response<List<HermesContentOwner>>> { owners.getUserContentOwners(true, it) }.data().map { it.alias })
        assertEquals(listOf(1L, 2L), await<Response<List<HermesContentOwner>>> { owners.getContentOwners(it) }.data().map { it.id })
        assertEquals("Ruiz Pardo", await<Response<HermesContentOwner?>> { owners.getContentOwner(jorge.id, it) }.data()!!.lastName)
        // The identity number is fetched separately, by owner id.
        assertEquals("87654321X", await<Response<String>> { owners.getContentOwnerDni(2, it) }.data())

        // data() is called only so that an Error from disassociation fails the test.
        await<Response<Unit>> { owners.disassociateContentOwner(lucia.token, it) }.data()
        // Disassociating by the first owner's token leaves only the second.
        assertEquals(listOf("jorge"),
            await<Response<List<HermesContentOwner>>> { owners.getUserContentOwners(true, it) }.data().map { it.alias })
    }
}
