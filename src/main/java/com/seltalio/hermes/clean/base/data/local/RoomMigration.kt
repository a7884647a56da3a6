/*
 * Upgrades the app's Room database one schema version at a time, from 10 up to 24, with each
 * object covering a single version step. Room chains the steps it needs when an older database is
 * opened, so a database at version 15 runs 15→16 through 23→24 in that order. Most steps add
 * columns or create tables, and two rebuild a table. After the last step, Room checks the
 * resulting schema against the entities it expects, so the names, types, nullability and defaults
 * here must match those entities exactly.
 */
package com.seltalio.hermes.clean.base.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RoomMigration {
    /**
     * The new news columns are nullable, so existing rows get null. The exception is tags: SQLite
     * accepts a NOT NULL added column only with a default, so old rows get an empty string.
     */
    val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE news ADD COLUMN lastUpdatedDate INTEGER")
            // from and to are SQL keywords, so they must stay quoted with backticks in every
            // statement that names them.
            database.execSQL("ALTER TABLE news ADD COLUMN `from` INTEGER")
            database.execSQL("ALTER TABLE news ADD COLUMN `to` INTEGER")
            database.execSQL("ALTER TABLE news ADD COLUMN isPublic INTEGER")
            database.execSQL("ALTER TABLE news ADD COLUMN isPaid INTEGER")
            database.execSQL("ALTER TABLE news ADD COLUMN cost REAL")
            database.execSQL("ALTER TABLE news ADD COLUMN tags TEXT NOT NULL DEFAULT ''")
        }
    }
    val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing warnings start with isAlarmCreated set to 0.
            database.execSQL(
                "ALTER TABLE appointment_warnings ADD COLUMN isAlarmCreated INTEGER NOT NULL DEFAULT 0"
            )

            // SQLite cannot change a table's primary key in place, so appointment_responses is
            // rebuilt. A copy with the composite key (id, appointmentId) is created and filled,
            // the old table is dropped, and the copy takes the old name.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `appointment_responses_temp` (`appointmentId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL DEFAULT '', `status` TEXT NOT NULL DEFAULT '', PRIMARY KEY (id, appointmentId))"
            )

            // The copy has to run before the drop. Old rows that repeat the same id and
            // appointmentId pair would conflict with the new key and make this insert throw.
            database.execSQL(
                "INSERT INTO `appointment_responses_temp` (appointmentId, id, name, status) SELECT appointmentId, id, name, status FROM appointment_responses"
            )

            database.execSQL("DROP TABLE appointment_responses")

            database.execSQL("ALTER TABLE appointment_responses_temp RENAME TO appointment_responses")

            // The three files columns are nullable, so existing files get null for isDirectory,
            // parentId and parentName.
            database.execSQL("ALTER TABLE files ADD COLUMN isDirectory INTEGER")

            database.execSQL(
                "ALTER TABLE files ADD COLUMN parentId INTEGER"
            )

            database.execSQL(
                "ALTER TABLE files ADD COLUMN parentName TEXT"
            )
        }
    }
    /**
     * No statements run, but the object still gives Room a path from version 12 to 13.
     */
    val MIGRATION_12_13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // No schema changes in this version.
        }
    }
    val MIGRATION_13_14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Plain CREATE TABLE, without IF NOT EXISTS, throws if a workOrders table is already
            // present.
            database.execSQL(
                "CREATE TABLE `workOrders` (`id` TEXT NOT NULL, `identity` TEXT NOT NULL, " +
                        "`regularity` INTEGER NOT NULL, `date` INTEGER, `description` TEXT NOT NULL, " +
                        "`estimatedDuration` INTEGER NOT NULL, `duration` INTEGER NOT NULL, " +
                        "`price` REAL NOT NULL, `withIVA` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, " +
                        "`location` TEXT NOT NULL, `entity` TEXT NOT NULL, `tasks` TEXT NOT NULL, " +
                        "`state` TEXT NOT NULL, `customer` TEXT NOT NULL, `creator` TEXT NOT NULL, `worker` TEXT NOT NULL," +
                        "`originData` TEXT NOT NULL, `responsables` TEXT NOT NULL, " +
                        "`inspectors` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
        }
    }
    val MIGRATION_14_15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE `workOrderTemplates` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL," +
                        "`regularity` INTEGER NOT NULL, `description` TEXT NOT NULL, `entity` TEXT NOT NULL, " +
                        "`taskTemplates` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
        }
    }
    val MIGRATION_15_16 = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE `customers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL,`cif` TEXT NOT NULL, " +
                        "`fiscalAddress` TEXT NOT NULL, `phone` TEXT NOT NULL," +
                        "`email` TEXT NOT NULL, " +
                        "`deleted` INTEGER NOT NULL, " +
                        "`responsables` TEXT NOT NULL," +
                        "`locations` TEXT NOT NULL, `entity` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
        }
    }
    val MIGRATION_16_17 = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "ALTER TABLE workOrderTemplates ADD COLUMN observations TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    val MIGRATION_17_18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing work orders get an empty observations string, as templates did in the
            // previous step.
            database.execSQL(
                "ALTER TABLE workOrders ADD COLUMN observations TEXT NOT NULL DEFAULT ''"
            )

            database.execSQL(
                "CREATE TABLE `taskTemplates` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL," +
                        "`denomination` TEXT NOT NULL, `description` TEXT NOT NULL, `detail` TEXT NOT NULL," +
                        "`estimatedDuration` INTEGER NOT NULL, `price` REAL NOT NULL, `forms` TEXT NOT NULL," +
                        "`entity` TEXT NOT NULL, PRIMARY KEY(`id`))"
            )
        }
    }

    val MIGRATION_18_19 = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "ALTER TABLE workOrders ADD COLUMN type TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    val MIGRATION_19_20 = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The work order table is dropped and created again rather than altered, so every
            // stored work order is discarded here. Columns such as withIVA, duration and entity
            // disappear, while date, GPS and worker columns for assignment, opening and closing
            // appear.
            database.execSQL(
                "DROP TABLE IF EXISTS workOrders"
            )

            database.execSQL(
                "CREATE TABLE `workOrders` (`id` TEXT NOT NULL, `identity` TEXT NOT NULL, " +
                        "`regularity` INTEGER NOT NULL, `date` INTEGER, `openDate` INTEGER, `closeDate` INTEGER, `assignmentDate` INTEGER, `description` TEXT NOT NULL, " +
                        "`observations` TEXT NOT NULL, `estimatedDuration` INTEGER NOT NULL, `price` REAL NOT NULL, " +
                        "`type` TEXT NOT NULL, `deleted` INTEGER NOT NULL, " +
                        "`location` TEXT NOT NULL, `tasks` TEXT NOT NULL, " +
                        "`state` TEXT NOT NULL, `customer` TEXT NOT NULL, `creator` TEXT NOT NULL, " +
                        "`originData` TEXT NOT NULL, `responsables` TEXT NOT NULL, " +
                        "`inspectors` TEXT NOT NULL, " +
                        "`assignmentGps` TEXT NOT NULL, `openGps` TEXT NOT NULL, `closeGps` TEXT NOT NULL, " +
                        "`worker` TEXT NOT NULL, `openWorker` TEXT NOT NULL, `closeWorker` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )

            // Templates stored before this version get an estimated duration of 30 and a price of
            // 0.
            database.execSQL(
                "ALTER TABLE workOrderTemplates ADD COLUMN estimatedDuration INTEGER NOT NULL DEFAULT 30"
            )
            database.execSQL(
                "ALTER TABLE workOrderTemplates ADD COLUMN price REAL NOT NULL DEFAULT 0"
            )
        }
    }

    val MIGRATION_20_21 = object : Migration(20, 21) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing work order starts with syncAction set to 'NONE'.
            database.execSQL(
                "ALTER TABLE workOrders ADD COLUMN syncAction TEXT NOT NULL DEFAULT 'NONE'"
            )
        }
    }

    val MIGRATION_21_22 = object : Migration(21, 22) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS lets this step pass when orderStates already exists. order is quoted
            // because it is an SQL keyword.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `orderStates` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                        "`order` INTEGER NOT NULL, `color` TEXT NOT NULL, `deleted` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
        }
    }
    
    val MIGRATION_22_23 = object : Migration(22, 23) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // These contentowner columns stay nullable but carry defaults, so existing owners get
            // validated and active as 1, deleted as 0, and empty text fields.
            database.execSQL("ALTER TABLE contentowner ADD COLUMN dni TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE contentowner ADD COLUMN email TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE contentowner ADD COLUMN address TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE contentowner ADD COLUMN locality TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE contentowner ADD COLUMN validated INTEGER DEFAULT 1")
            database.execSQL("ALTER TABLE contentowner ADD COLUMN active INTEGER DEFAULT 1")
            database.execSQL("ALTER TABLE contentowner ADD COLUMN deleted INTEGER DEFAULT 0")
            database.execSQL("ALTER TABLE contentowner ADD COLUMN entity TEXT DEFAULT ''")
        }
    }

    val MIGRATION_23_24 = object : Migration(23, 24) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing inbox rows get a null uuid.
            database.execSQL("ALTER TABLE inbox ADD COLUMN uuid TEXT")
        }
    }
}
