/*
 * Type token that captures AppDatabase at runtime so container bindings and lookups can name it.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.local.AppDatabase
import org.kodein.di.TypeReference

class AppDatabaseType : TypeReference<AppDatabase>()
