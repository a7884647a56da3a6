/*
 * Reads the signed-in user's entities from a stub server: the list, one entity's detail, and the
 * extra data of two different entities. Each result is cast to Success, so an Error fails the test
 * at that step.
 */
package com.seltalio.hermes.clean.entities.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import com.seltalio.hermes.clean.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.hermes.HermesServer

@RunWith(RobolectricTestRunner::class)
class HermesEntitiesTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val server = HermesServer().apply { start() }

    @After
    fun stop() = server.stop()

    @Test
    fun theUsersEntitiesOneEntitysDetailAndItsExtraData() {
        signIn(context, server)
        val entities = HermesEntities(context)

        val list = await<Response<List<HermesEntity>>> { entities.getEntities(true, it) }
        assertEquals(listOf("Club Relojero Cairos"), (list as Response.Success).data.map { it.name })
        // The detail is fetched by id and its code is checked.
        val detail = await<Response<HermesEntity>> { entities.getEntityDetail(83, it) }
        assertEquals("CAIROS", (detail as Response.Success).data.code)
        // The extra-data rows of entity 83 come back in the order checked here, compared by title.
        val data = await<Response<List<HermesEntityData>>> { entities.getEntityData(true, 83, it) }
        assertEquals(listOf("Horario", "Cuota anual", "Notas internas"), (data as Response.Success).data.map { it.title })
        // Each entity gets its own extra data, not the app's entity's.
        val other = await<Response<List<HermesEntityData>>> { entities.getEntityData(true, 2, it) }
        // Entity 2 has a single row, which is compared by its text rather than its title.
        assertEquals(listOf("Martes a sábado, de 9:30 a 14:00."), (other as Response.Success).data.map { it.text })
    }
}
