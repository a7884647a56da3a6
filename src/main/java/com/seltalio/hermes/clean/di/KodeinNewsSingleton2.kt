/*
 * Captures the RemoteNewDataSource type for use as a singleton's created type.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.RemoteNewDataSource
import org.kodein.di.TypeReference

class KodeinNewsSingleton2 : TypeReference<RemoteNewDataSource>()
