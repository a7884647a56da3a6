/*
 * Third class capturing the NewDataSource type, distinct from the other two.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.datasources.NewDataSource
import org.kodein.di.TypeReference

class KodeinNewsBind3 : TypeReference<NewDataSource>()
