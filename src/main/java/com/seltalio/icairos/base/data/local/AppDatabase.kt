/*
 * Defines the Room database with six entity tables and one DAO accessor per table, and builds the
 * database file through a companion factory. Entity fields that Room cannot store directly go
 * through the registered Converters class.
 */
package com.seltalio.icairos.base.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.seltalio.icairos.splash.data.local.SplashDao
import com.seltalio.icairos.splash.domain.model.Splash
import com.seltalio.icairos.trivia.data.local.TrivialDao
import com.seltalio.icairos.trivia.domain.model.TrivialQuestion
import com.seltalio.icairos.watch.data.local.ExpenseDao
import com.seltalio.icairos.watch.data.local.MonitoringDao
import com.seltalio.icairos.watch.data.local.PhotoDao
import com.seltalio.icairos.watch.data.local.WatchDao
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.Watch

/**
 * Raising the version without a migration drops and recreates every table, because the
 * builder falls back to destructive migration.
 */
@Database(entities = [Monitoring::class, Expense::class, Photo::class, Watch::class, TrivialQuestion::class, Splash::class], version = 5, exportSchema = false)

@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun monitoringDao(): MonitoringDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun photoDao(): PhotoDao
    abstract fun trivialDao():TrivialDao
    abstract fun splashDao(): SplashDao
    abstract fun watchDao(): WatchDao
    companion object {
        /**
         * Each call builds a new database instance rather than reusing one, so a caller that needs
         * a single shared instance must keep the returned object. Passing the application context
         * keeps the database from holding on to an activity.
         */
        fun getDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "icairos.db"
            )
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
