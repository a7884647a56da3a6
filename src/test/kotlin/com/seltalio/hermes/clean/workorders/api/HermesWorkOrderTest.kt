/*
 * Tests HermesWorkOrder against its own HermesServer per test, signed in first. The first test
 * loads the reference lists, queries the server, loads and searches the worker's orders kept on
 * the device, updates a task, creates an order with a photo, and has SynchronizeWorkOrders send an
 * order saved with syncAction CREATE. The other two check that a created order keeps its creator,
 * and that an order saved with an UPDATE action is sent by one synchronization and leaves nothing
 * for the next. The repository for synchronization comes from KodeinInjection, the same container
 * the SDK is built from.
 */
package com.seltalio.hermes.clean.workorders.api

import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.signIn
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeWorkOrders
import com.seltalio.hermes.clean.workorders.data.repository.WorkOrderRepository
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.Multimedia
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.OriginData
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import stubs.hermes.HermesServer

@RunWith(RobolectricTestRunner::class)
class HermesWorkOrderTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh server, stopped
     * afterwards.
     */
    private val server = HermesServer().apply { start() }

    @After
    fun stop() = server.stop()

    /**
     * Fails with the Error's own message so the cause shows; any other kind of Response throws
     * ClassCastException.
     */
    private fun <T> Response<T>.data() = (this as? Response.Success ?: throw AssertionError((this as Response.Error).error)).data

    @Test
    fun referenceListsQueryCreateUpdateSearchAndSync() {
        signIn(context, server)
        val orders = HermesWorkOrder(context)

        // Compared as a set, so the order of the states doesn't matter.
        assertEquals(setOf("PENDIENTE", "EJECUCION", "CERRADO"),
            await<Response<List<OrderState>>> { orders.loadWorkOrderStates(it) }.data().map { it.key }.toSet())
        assertEquals(listOf("B12345678"), await<Response<List<Customer>>> { orders.loadCustomers(it) }.data().map { it.cif })
        assertEquals(listOf("Revisión completa"),
            await<Response<List<WorkOrderTemplate>>> { orders.loadWorkOrderTemplates(it) }.data().map { it.name })
        assertEquals(2, await<Response<List<TaskTemplate>>> { orders.loadTaskTemplates(it) }.data().size)

        // Query by filters on the server, then the worker's orders kept on the device, searched there.
        assertEquals(listOf("PT-0001"),
            await<Response<List<WorkOrder>>> { orders.filterWorkOrdersBy(mapOf("worker" to "1"), it) }.data().map { it.identity })
        // The first load, with nothing on the device yet, still gives only the asked state.
        assertEquals(emptyList<String>(), await<Response<List<WorkOrder>>> { orders.loadWorkOrders(1, "CERRADO", it) }.data().map { it.identity })
        // An empty state gives all of worker 1's orders, and single asserts there is exactly one.
        val mine = await<Response<List<WorkOrder>>> { orders.loadWorkOrders(1, "", it) }.data().single()
        // Searches by state and text, expecting only the order with id 1.
        assertEquals(listOf("1"), await<Response<List<WorkOrder>>> { orders.searchWorkOrders("PENDIENTE", "cronógrafo", it) }.data().map { it.id })

        // A task updated, and a new order with a photo attached.
        val task = mine.tasks.single().apply { description = "Desmontar y limpiar" }
        // The answer must carry the new description, not the one loaded.
        assertEquals("Desmontar y limpiar", await<Response<Task>> { orders.updateWorkOrderTask(mine.id, task, it) }.data().description)
        val photo = File(context.cacheDir, "esfera.jpg").apply {
            // A real 64 by 48 JPEG is written, since the order's multimedia link points to this
            // file.
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Saved with false; the order that comes back must have its photo link rewritten to a path
        // under uploads.
        val created = await<Response<WorkOrder>> { done ->
            orders.saveWorkOrder(false, WorkOrder(identity = "PT-0100", description = "Cambio de cristal",
                state = OrderState(id = "1", key = "PENDIENTE"),
                originData = OriginData(multimedia = listOf(Multimedia(link = Uri.fromFile(photo).toString())))), done)
        }.data()
        assertEquals("PT-0100", created.identity)
        assertTrue(created.originData.multimedia.single().link.contains("/uploads/"))

        // An order changed while offline reaches the server at the next synchronization.
        val offline = WorkOrder(id = "local-1", identity = "PT-0101", state = OrderState(id = "1", key = "PENDIENTE"),
            syncAction = SyncAction.Action.CREATE)
        await<Response<WorkOrder>> { orders.saveWorkOrder(true, offline, it) }.data()
        val repository: WorkOrderRepository by KodeinInjection(context).kodein.instance()
        // One synchronization run; data fails the test if it answers with an error.
        await<Response<List<String>>> { SynchronizeWorkOrders(repository).execute(Unit, it) }.data()
        // The server's full list must now hold the loaded order, the created one and the one saved
        // with true.
        assertEquals(listOf("PT-0001", "PT-0100", "PT-0101"),
            await<Response<List<WorkOrder>>> { orders.filterWorkOrdersBy(emptyMap(), it) }.data().map { it.identity }.sorted())
    }

    @Test
    fun aNewOrderIsStoredWithTheCreatorItWasGiven() {
        signIn(context, server)
        val created = await<Response<WorkOrder>> { done ->
            HermesWorkOrder(context).saveWorkOrder(false, WorkOrder(identity = "PT-0102", creator = "club",
                state = OrderState(id = "1", key = "PENDIENTE")), done)
        }.data()
        assertEquals("club", created.creator)
    }

    @Test
    fun anOrderInExecutionIsSentOnceBySynchronization() {
        signIn(context, server)
        val orders = HermesWorkOrder(context)
        val mine = await<Response<List<WorkOrder>>> { orders.loadWorkOrders(1, "", it) }.data().single()
        mine.state = OrderState(id = "2", key = "EJECUCION")
        mine.syncAction = SyncAction.Action.UPDATE
        await<Response<WorkOrder>> { orders.saveWorkOrder(true, mine, it) }.data()
        val repository: WorkOrderRepository by KodeinInjection(context).kodein.instance()
        // Kept as a lambda so the same synchronization can be run twice.
        val synchronize = { await<Response<List<String>>> { SynchronizeWorkOrders(repository).execute(Unit, it) } }
        // The first run must succeed.
        synchronize().data()
        // Nothing is left to send: the next synchronization finds no unsynchronized order.
        assertTrue(synchronize() is Response.Error)
    }
}
