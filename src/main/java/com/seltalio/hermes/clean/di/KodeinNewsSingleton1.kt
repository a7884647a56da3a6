/*
 * Captures the CachedNewDataSource type for use as a singleton's created type.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.CachedNewDataSource
import org.kodein.di.TypeReference

class KodeinNewsSingleton1 : TypeReference<CachedNewDataSource>()
