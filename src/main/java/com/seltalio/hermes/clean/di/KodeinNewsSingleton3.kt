/*
 * Captures the LocalNewDataSource type for use as a singleton's created type.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.LocalNewDataSource
import org.kodein.di.TypeReference

class KodeinNewsSingleton3 : TypeReference<LocalNewDataSource>()
