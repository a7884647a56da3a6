/*
 * Captures InboxDataSource as a runtime generic type token for container bindings.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource

import org.kodein.di.TypeReference

class InboxBindTypeRef1 : TypeReference<InboxDataSource>()
