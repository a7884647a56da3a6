/*
 * Captures RemoteInboxDataSource as a runtime generic type token.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.RemoteInboxDataSource

import org.kodein.di.TypeReference

internal class InboxSingletonTypeRef2 : TypeReference<RemoteInboxDataSource>()
