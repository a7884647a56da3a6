/*
 * Another separate class capturing the same NewDataSource type for binding keys.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.NewDataSource
import org.kodein.di.TypeReference

class KodeinNewsBind2 : TypeReference<NewDataSource>()
