/*
 * Declares the app's Room database, stored in the file "clean.db", whose tables are the entity
 * classes listed in the annotation and whose reads and writes go through the abstract DAO getters,
 * grouped by feature. Callers get an instance from getDatabase, call a getter such as
 * workOrderDao(), and run queries on the returned DAO. Room generates the concrete database class
 * and every DAO implementation at build time. Column types that SQLite cannot store directly are
 * mapped by the shared Converters class. Because destructive migration is enabled, a schema change
 * with a version bump drops the stored data instead of migrating it.
 */
package com.seltalio.hermes.clean.base.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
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
import com.seltalio.hermes.clean.synchro.domain.model.SyncItem
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import com.seltalio.hermes.clean.appointments.data.local.AppointmentDao
import com.seltalio.hermes.clean.appointments.data.local.AppointmentResponseDao
import com.seltalio.hermes.clean.appointments.data.local.AppointmentWarningDao
import com.seltalio.hermes.clean.content_owners.data.local.ContentOwnerDao
import com.seltalio.hermes.clean.entities.data.local.EntityDao
import com.seltalio.hermes.clean.entities.data.local.EntityDataDao
import com.seltalio.hermes.clean.events.data.local.EventsDao
import com.seltalio.hermes.clean.files.data.local.FilesDao
import com.seltalio.hermes.clean.forms.data.local.FormDao
import com.seltalio.hermes.clean.forms.data.local.FormRequestDao
import com.seltalio.hermes.clean.inbox.data.local.ChannelDao
import com.seltalio.hermes.clean.inbox.data.local.ChannelMessageDao
import com.seltalio.hermes.clean.inbox.data.local.InboxDao
import com.seltalio.hermes.clean.incidences.data.local.IncidenceDao
import com.seltalio.hermes.clean.incidences.data.local.IncidenceProfileDao
import com.seltalio.hermes.clean.incidences.data.local.IncidenceProviderDao
import com.seltalio.hermes.clean.news.data.local.NewCategoriesDao
import com.seltalio.hermes.clean.news.data.local.NewsDao
import com.seltalio.hermes.clean.resource_repository.data.local.MapsDao
import com.seltalio.hermes.clean.resource_repository.data.local.PicturesDao
import com.seltalio.hermes.clean.resource_repository.data.local.ResourceDao
import com.seltalio.hermes.clean.statistics.data.local.UseInfoDao
import com.seltalio.hermes.clean.synchro.data.local.SyncDao
import com.seltalio.hermes.clean.workorders.data.local.CustomerDao
import com.seltalio.hermes.clean.workorders.data.local.OrderStateDao
import com.seltalio.hermes.clean.workorders.data.local.TaskTemplateDao
import com.seltalio.hermes.clean.workorders.data.local.WorkOrderDao
import com.seltalio.hermes.clean.workorders.data.local.WorkOrderTemplateDao

/**
 * Each class here becomes one table, and only listed classes can be used by the DAOs below.
 * Adding, removing or changing any listed class changes the schema and requires raising version.
 * exportSchema = false means Room writes no schema JSON, so there is no exported history to diff
 * between versions.
 */
@Database(
    entities = [
        HermesChannelMessage::class,
        MessageResponseItem::class,
        IdentifiableMessageItem::class,
        HermesChannel::class,
        HermesContentOwner::class,
        HermesIncident::class,
        HermesIncidentProvider::class,
        HermesIncidentProfile::class,
        HermesFile::class,
        HermesAppointment::class,
        HermesAppointmentWarning::class,
        HermesAppointmentResponse::class,
        HermesEntity::class,
        HermesEntityData::class,
        Identification::class,
        Identity::class,
        Address::class,
        Communications::class,
        Score::class,
        Settings::class,
        Status::class,
        HermesEvent::class,
        HermesNew::class,
        HermesNewCategory::class,
        HermesResource::class,
        HermesResource.Picture::class,
        HermesMap::class,
        WorkOrder::class,
        Customer::class,
        OrderState::class,
        WorkOrderTemplate::class,
        TaskTemplate::class,
        HermesUseInfo::class,
        SyncItem::class,
        HermesFormRequest::class,
        HermesMessage::class,
        HermesForm::class
    ],
    version = 9,
    exportSchema = false
)
/**
 * Registers Converters for every entity and DAO in this database, so any field type it handles can
 * be stored as a column or passed as a query parameter.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase:RoomDatabase() {
    /**
     * Each getter is implemented by Room's generated subclass and returns a DAO bound to this
     * database instance, so all DAOs share its connection pool and transactions.
     */
    abstract fun fileDao(): FilesDao
    abstract fun resourcesDao(): ResourceDao
    abstract fun resourcesPicturesDao(): PicturesDao
    abstract fun resourcesMapsDao(): MapsDao
    abstract fun eventsDao(): EventsDao
    abstract fun channelDao(): ChannelDao
    abstract fun channelMessageDao(): ChannelMessageDao
    abstract fun newsDao(): NewsDao
    abstract fun newCategoriesDao(): NewCategoriesDao
    abstract fun contentOwnersDao(): ContentOwnerDao
    abstract fun appointmentDao(): AppointmentDao
    abstract fun appointmentWarningDao(): AppointmentWarningDao
    abstract fun appointmentResponseDao(): AppointmentResponseDao
    abstract fun entityDao(): EntityDao
    abstract fun entityDataDao(): EntityDataDao
    abstract fun incidenceDao(): IncidenceDao
    abstract fun incidenceProfileDao(): IncidenceProfileDao
    abstract fun incidenceProviderDao(): IncidenceProviderDao
    abstract fun workOrderDao(): WorkOrderDao
    abstract fun customerDao(): CustomerDao
    abstract fun orderStateDao(): OrderStateDao
    abstract fun workOrderTemplateDao(): WorkOrderTemplateDao
    abstract fun taskTemplateDao(): TaskTemplateDao
    abstract fun useInfoDao(): UseInfoDao
    abstract fun syncDao(): SyncDao
    abstract fun formRequestDao(): FormRequestDao
    abstract fun formsDao(): FormDao
    abstract fun inboxDao(): InboxDao
    companion object {
        /**
         * Builds a new database object on every call and keeps no cached instance, so each caller
         * that invokes this gets its own RoomDatabase over the same file. Passing
         * applicationContext keeps the database from holding a reference to an Activity or other
         * short-lived context. build() does not open the file. Room opens it lazily on the first
         * query, and because allowMainThreadQueries is not set, a query on the main thread throws.
         */
        fun getDatabase(context: Context): AppDatabase {
            // fallbackToDestructiveMigration applies when the stored version differs from the
            // version declared above (9) and no Migration is registered. For example, a device
            // holding version 8 opens this build, Room finds no 8→9 path, drops all tables and
            // recreates them empty.
            return Room
                .databaseBuilder(context.applicationContext, AppDatabase::class.java, "clean.db")
                .fallbackToDestructiveMigration()
                .build()

        }
    }
}
