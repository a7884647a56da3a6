package com.seltalio.hermes.clean.base.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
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
 * Every class listed becomes a table in clean.db. Adding, removing or changing any of them changes
 * the schema, so version must be raised. With exportSchema false, no schema file is written to
 * check migrations against.
 */
@Database(
    entities = [
        ChannelMessageItem::class,
        MessageResponseItem::class,
        IdentifiableMessageItem::class,
        ChannelItem::class,
        NewContentOwner::class,
        IncidenceItem::class,
        IncidenceProviderItem::class,
        IncidenceProfileEntity::class,
        LibraryFileContainer::class,
        AppointmentItem::class,
        AppointmentWarnings::class,
        AppointmentResponse::class,
        EntityItem::class,
        Metadata::class,
        Identification::class,
        Identity::class,
        Address::class,
        Communications::class,
        Score::class,
        Settings::class,
        Status::class,
        EventItem::class,
        NewsContainer::class,
        NewCategoryEntity::class,
        Resource::class,
        Pictures::class,
        Maps::class,
        WorkOrder::class,
        CustomerEntity::class,
        OrderStateEntity::class,
        WorkOrderTemplate::class,
        TaskTemplate::class,
        ResourceStatsItem::class,
        SyncItem::class,
        FormRequestItem::class,
        InboxItem::class,
        FormItem::class
    ],
    version = 9,
    exportSchema = false
)
/**
 * Registered for the whole database, so the Gson converters apply to every entity and DAO field
 * whose type Room cannot store directly.
 */
@TypeConverters(GsonTypeConverters::class)
abstract class AppDatabase:RoomDatabase() {
    /**
     * Room generates the implementations of these abstract accessors.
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
         * Uses the application context so the database does not hold a shorter-lived context such
         * as an Activity.
         */
        fun getDatabase(context: Context): AppDatabase {
            // No Migration objects are added, so when version differs from what is on disk and no
            // migration path exists, Room drops and recreates every table, erasing locally stored
            // data instead of failing to open.
            return Room
                .databaseBuilder(context.applicationContext, AppDatabase::class.java, "clean.db")
                .fallbackToDestructiveMigration()
                .build()

        }
    }
}
