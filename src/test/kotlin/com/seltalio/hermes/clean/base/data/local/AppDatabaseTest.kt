/*
 * Checks the SDK's database directly, without the network. Each DAO goes through a save, then an
 * update or delete whose returned row count is asserted, then a read-back. Every call runs through
 * io, which moves the work to a background thread and blocks until it is done. The first test
 * covers plain storage for each feature. The second covers queries that filter by category, date
 * range, owner, sync state or request state, and the rule that synchronized rows do not overwrite
 * rows with local changes.
 */
package com.seltalio.hermes.clean.base.data.local

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentResponse
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointmentWarning
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.entities.domain.model.HermesEntityData
import com.seltalio.hermes.clean.events.domain.model.HermesEvent
import com.seltalio.hermes.clean.files.domain.model.HermesFile
import com.seltalio.hermes.clean.forms.domain.model.HermesForm
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannel
import com.seltalio.hermes.clean.inbox.domain.model.HermesChannelMessage
import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncident
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesMap
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import com.seltalio.hermes.clean.workorders.domain.model.Worker
import java.util.Date
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val db = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())

    // The SDK's database refuses the main thread, as on a device.
    private fun <T> io(block: AppDatabase.() -> T): T = Executors.newSingleThreadExecutor().submit<T> { db.block() }.get()

    @After
    fun close() = db.close()

    @Test
    fun eachFeatureStoresAndReadsBackItsRows() = io {
        appointmentDao().saveItem(HermesAppointment(id = 1, status = "PENDIENTE"))
        // The update returns the number of rows changed, which is one here because only
        // appointment 1 exists.
        assertEquals(1, appointmentDao().updateAppointmentStatus(1, "RECIBIDO"))
        // Records response 2 for appointment 1, and the next line reads it back as a Long.
        assertEquals(1, appointmentDao().selectResponse(1, 2))
        assertEquals(2L, appointmentDao().loadAppointment(1).response)
        assertEquals("RECIBIDO", appointmentDao().loadAppointment(1).status)
        appointmentResponseDao().saveItem(HermesAppointmentResponse(appointmentId = 1, id = 2, name = "Sí"))
        // The response id comes first and the appointment id second, matching the row saved as id
        // 2 under appointment 1.
        assertEquals("Sí", appointmentResponseDao().loadResponseForAppointment(2, 1).name)
        appointmentWarningDao().saveItem(HermesAppointmentWarning(appointmentId = 1, id = 3, advance = 24))
        // Turns on warning 3 of appointment 1; the read-back must show that the only warning is
        // active.
        assertEquals(1, appointmentWarningDao().updateStatus(1, 3, true))
        assertEquals(true, appointmentWarningDao().loadWarningsForAppointment(1).single().active)

        contentOwnersDao().saveItem(HermesContentOwner(id = 4, token = "tk"))
        // The lookup is by token, not id, and may find nothing, hence the null-safe access.
        assertEquals(4L, contentOwnersDao().loadContentOwner("tk")?.id)
        // Removal by token reports one deleted row.
        assertEquals(1, contentOwnersDao().removeContentOwner("tk"))

        entityDao().saveItem(HermesEntity(id = 5, name = "Centro"))
        assertEquals("Centro", entityDao().getEntityDetail(5).name)
        // Two rows for different entities are saved so the read can show that it filters by
        // entity: only the row of entity 5 comes back.
        entityDataDao().saveItems(listOf(HermesEntityData(entityId = 5, title = "a"), HermesEntityData(entityId = 6)))
        assertEquals(listOf("a"), entityDataDao().getEntityData(5).map { it.title })

        eventsDao().saveItem(HermesEvent(id = 7))
        assertEquals(1, eventsDao().setEventAsRead(7))
        assertEquals(true, eventsDao().loadEventDetail(7).isRead)
        // With event 7 the only event stored, it is also the last received id.
        assertEquals(7L, eventsDao().getLastReceivedEventId())

        // File 9 is a child of 8, and 8 is itself a child of 1; asking for the children of 8 must
        // return 9 and not 8.
        fileDao().saveItems(listOf(HermesFile(id = 8, parentId = 1), HermesFile(id = 9, parentId = 8)))
        assertEquals(listOf(9L), fileDao().getFilesFrom(8).map { it.id })

        formsDao().saveItem(HermesForm(id = 10))
        assertEquals(1, formsDao().setFormAsRead(10))
        assertEquals(true, formsDao().loadFormById(10).isRead)

        inboxDao().saveItem(HermesMessage(id = 11, uuid = "u"))
        assertEquals(1, inboxDao().updateMessageStatus(11, "ABIERTO"))
        // Messages are found by uuid, not by their numeric id.
        assertEquals("ABIERTO", inboxDao().loadMessage("u")?.status)
        // Channel message ids are strings, yet setChannelMessageAsRead below takes the number 12
        // for this same row.
        channelMessageDao().saveItem(HermesChannelMessage(id = "12", channelId = "c", date = Date(1)))
        // Moves every message of channel c to channel d. The read-back by d shows that the message
        // followed the move and kept its read flag.
        assertEquals(1, channelMessageDao().updateChannelMessagesIds("c", "d"))
        assertEquals(1, channelMessageDao().setChannelMessageAsRead(12))
        assertEquals(true, channelMessageDao().loadChannelMessages("d").single().isRead)

        incidenceDao().saveItem(HermesIncident(id = 13, name = "Fuga"))
        assertEquals("Fuga", incidenceDao().loadIncidence(13)?.name)
        incidenceProfileDao().saveItem(HermesIncidentProfile(id = 14))
        assertEquals(14L, incidenceProfileDao().loadIncidenceProfile(14)?.id)
        incidenceProviderDao().saveItem(HermesIncidentProvider(id = 15))
        assertEquals(15L, incidenceProviderDao().loadIncidenceProvider(15)?.id)

        resourcesDao().saveItem(HermesResource(id = 16, name = "Sala"))
        assertEquals("Sala", resourcesDao().loadResourceDetail(16).name)
        resourcesPicturesDao().saveItem(HermesResource.Picture("p.jpg", 16))
        assertEquals("p.jpg", resourcesPicturesDao().loadPicturesForResource(16).single().picture)
        // Map 17 is attached to resource 16 and is read back through that resource.
        resourcesMapsDao().saveItem(HermesMap(17, 16, "plano"))
        assertEquals("plano", resourcesMapsDao().loadMapsForResource(16).single().map)

        useInfoDao().saveItem(HermesUseInfo("Inicio", "menu"))
        assertEquals("menu", useInfoDao().getUseInfo().single().section)
        // Clearing reports how many rows it removed, one here.
        assertEquals(1, useInfoDao().clearUseInfo())

        customerDao().saveItem(Customer(id = "cu", name = "ACME"))
        assertEquals("ACME", customerDao().loadCustomer("cu")?.name)
        // The states are saved as 2 then 1 but read back as a then b, so the order comes from the
        // query, not from insertion.
        orderStateDao().saveItems(listOf(OrderState(id = "2", name = "b"), OrderState(id = "1", name = "a")))
        assertEquals(listOf("a", "b"), orderStateDao().loadOrderStates().map { it.name })
        taskTemplateDao().saveItem(TaskTemplate(id = 18, name = "Revisar"))
        // Task templates are read back through a method named loadWorkOrderTemplate on
        // taskTemplateDao.
        assertEquals("Revisar", taskTemplateDao().loadWorkOrderTemplate(18)?.name)
        // The work-order template holds its task templates as a list, which must survive storage
        // and come back with the single id 18.
        workOrderTemplateDao().saveItem(WorkOrderTemplate(id = 19, taskTemplates = listOf(TaskTemplate(id = 18))))
        assertEquals(18, workOrderTemplateDao().loadWorkOrderTemplate(19)?.taskTemplates?.single()?.id)
    }

    @Test
    fun queriesWithRules() = io {
        // Milliseconds in one day, so every date below is a whole number of days after the epoch.
        val day = 86_400_000L
        // News 1 is in category "1" on day 1, and news 2 is in category "2" on day 3.
        newsDao().saveItems(listOf(HermesNew(id = 1, category = "1", date = Date(day)), HermesNew(id = 2, category = "2", date = Date(3 * day))))
        assertEquals(listOf(1L), newsDao().loadNewsByCategory(listOf("1")).map { it.id })
        // The range from day 2 to day 4 in category "2" holds news 2, dated day 3.
        assertEquals(listOf(2L), newsDao().loadNewsByDate("2", Date(2 * day), Date(4 * day)).map { it.id })
        // The range from day 0 to day 2 holds only news 1, which is in category "1", so the
        // category filter leaves nothing.
        assertEquals(emptyList<Long>(), newsDao().loadNewsByDate("2", Date(0), Date(2 * day)).map { it.id })
        // The third argument marks a category active, and only category 1 is active.
        newCategoriesDao().updateCategories(listOf(HermesNewCategory(1, "a", true), HermesNewCategory(2, "b", false)))
        assertEquals(listOf(1L), newCategoriesDao().loadActiveCategories().map { it.id })

        // Order a opens on day 1 for worker 77 with no pending sync action; order b opens on day 3
        // and is marked for update.
        workOrderDao().saveItems(listOf(
            WorkOrder(id = "a", openDate = Date(day), worker = Worker(id = "77")),
            WorkOrder(id = "b", openDate = Date(3 * day), syncAction = SyncAction.Action.UPDATE)))
        // Only orders with a pending sync action count as unsynchronized.
        assertEquals(listOf("b"), workOrderDao().loadUnsyncWorkOrders().map { it.id })
        // The range from 0 to day 2 covers only order a, since b opens on day 3.
        assertEquals(listOf("a"), workOrderDao().loadWorkOrdersBetweenDates(Date(0), Date(2 * day)).map { it.id })
        assertEquals(listOf("a"), workOrderDao().loadWorkOrders(77L).map { it.id })
        // The owner is matched on the worker's whole id: 7 is not 77.
        assertEquals(emptyList<String>(), workOrderDao().loadWorkOrders(7L).map { it.id })
        // Rows with local changes are not overwritten by synchronized ones.
        workOrderDao().saveSynchronizedWorkOrders(listOf(WorkOrder(id = "a", type = "new"), WorkOrder(id = "b", type = "new")))
        // Sorted by id so the check does not depend on query order. Order a took the synchronized
        // type, while b kept its empty type because of its pending update.
        assertEquals(listOf("new", ""), workOrderDao().loadWorkOrders().sortedBy { it.id }.map { it.type })
        // Nor is an order whose task was changed on the device.
        workOrderDao().saveItem(WorkOrder(id = "c", tasks = listOf(Task(id = "t", syncAction = SyncAction.Action.UPDATE))))
        workOrderDao().saveSynchronizedWorkOrders(listOf(WorkOrder(id = "c", type = "new")))
        // The stored type of c is still empty after the synchronized save.
        assertEquals("", workOrderDao().loadWorkOrder("c")?.type)

        channelDao().saveItems(listOf(HermesChannel(id = "sent", isSynchronized = true), HermesChannel(id = "pending")))
        // Only channels flagged as synchronized are deleted, so the pending one stays.
        channelDao().deleteSynchronizedChannels()
        assertEquals(listOf("pending"), channelDao().loadChannels().map { it.id })

        formRequestDao().saveItems(listOf(HermesFormRequest(id = 1, state = RequestState.SENT), HermesFormRequest(id = 2, state = RequestState.UNSENT)))
        // Only SENT requests are deleted, which leaves request 2.
        formRequestDao().deleteAllSentRequests()
        assertEquals(listOf(2L), formRequestDao().loadFormRequests().map { it.id })
        // The remaining request can still move to SENT, and one row is updated.
        assertEquals(1, formRequestDao().updateFormRequestStatus(2, RequestState.SENT))
        assertEquals(RequestState.SENT, formRequestDao().loadFormRequestById(2).state)

        // Two sync items sit in different tables: item "2" in formRequests, marked CREATE, and
        // item "x" in inbox.
        syncDao().saveItems(listOf(SyncItem(itemId = "2", tableName = "formRequests", action = SyncAction.Action.CREATE), SyncItem(itemId = "x", tableName = "inbox")))
        // Renames the tracked item id from 2 to 3, and one row matches.
        assertEquals(1, syncDao().updateItemId("2", "3"))
        // Filtering by table name returns only the formRequests item, under its new id.
        assertEquals(listOf("3"), syncDao().loadSyncItemsFrom("formRequests").map { it.itemId })
        // Deleting by the new id removes it, which leaves nothing to sync for formRequests.
        assertEquals(1, syncDao().deleteItem("3"))
        assertEquals(emptyList<SyncItem>(), syncDao().loadSyncItemsFrom("formRequests"))
    }
}
