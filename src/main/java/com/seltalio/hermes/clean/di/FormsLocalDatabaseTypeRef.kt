/*
 * Captures AppDatabase for FormsLocalFactory's untagged container lookup.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.local.AppDatabase

import org.kodein.di.TypeReference

class FormsLocalDatabaseTypeRef : TypeReference<AppDatabase>()
