/*
 * Kodein creator lambda that resolves the container's Context and passes it to
 * AppDatabase.getDatabase, which builds or returns the database.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.base.data.local.AppDatabase

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object AppDatabaseFactory : (NoArgSimpleBindingKodein<*>) -> AppDatabase {
    override operator fun invoke(kodeinAware: NoArgSimpleBindingKodein<*>): AppDatabase = with(kodeinAware) {
        // Context is looked up by type with no tag, so a matching binding must exist when this
        // runs.
        AppDatabase.getDatabase(instance<Context>())
    }
}
