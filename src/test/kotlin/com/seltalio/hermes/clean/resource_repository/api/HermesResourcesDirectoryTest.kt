/*
 * Tests HermesResourcesDirectory with its own HermesServer per test instance, signed in before the
 * calls: all resources, the codes of one category, and a detail with pictures and maps.
 */
package com.seltalio.hermes.clean.resource_repository.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.hermes.HermesServer

@RunWith(RobolectricTestRunner::class)
class HermesResourcesDirectoryTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * JUnit builds a new instance for each test method, so each test starts its own server, which
     * stop shuts down afterwards.
     */
    private val server = HermesServer().apply { start() }

    @After
    fun stop() = server.stop()

    /**
     * On Response.Error the cast throws ClassCastException, failing the test.
     */
    private fun <T> Response<T>.data() = (this as Response.Success).data

    @Test
    fun theResourcesOneCategoryAndADetailWithPicturesAndMap() {
        val url = server.baseUrl()
        signIn(context, server)
        val directory = HermesResourcesDirectory(context)

        assertEquals(listOf("Banco de pruebas", "Biblioteca horológica", "Taller central"),
            await<Response<List<HermesResource>>> { directory.getResources(true, it) }.data().mapNotNull { it.name }.sorted())
        assertEquals(listOf("T-01", "T-02"), await<Response<List<HermesResource>>> {
            // Asked without refresh, after the refreshed load above.
            directory.getResourcesFromCategory(false, "Talleres", it)
        }.data().mapNotNull { it.code }.sorted())
        val detail = await<Response<HermesResource>> { directory.getResourceDetail(1, it) }.data()
        // Pictures come back as full URLs under the server's base URL, while maps keep only their
        // file names.
        assertEquals(listOf(url + "/uploads/taller-central.jpg"), detail.pictures!!.map { it.picture })
        assertEquals(listOf("plano-taller.png"), detail.maps!!.map { it.map })
    }
}
