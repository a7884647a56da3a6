/*
 * A Kodein TypeReference subclass whose generic superclass captures the type AppDatabase.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.base.data.local.AppDatabase

import org.kodein.di.TypeReference

class AppDatabaseBinding : TypeReference<AppDatabase>()
