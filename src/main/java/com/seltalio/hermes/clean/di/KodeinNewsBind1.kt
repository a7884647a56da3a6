/*
 * Subclass that captures the generic NewDataSource type for Kodein binding keys.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.NewDataSource
import org.kodein.di.TypeReference

class KodeinNewsBind1 : TypeReference<NewDataSource>()
