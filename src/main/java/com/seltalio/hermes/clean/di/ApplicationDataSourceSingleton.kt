/*
 * A separate TypeReference subclass that also captures ApplicationDataSource as its type argument.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource

import org.kodein.di.TypeReference

class ApplicationDataSourceSingleton : TypeReference<ApplicationDataSource>()
