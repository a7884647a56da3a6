/*
 * Captures CachedInboxDataSource as a runtime generic type token.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.CachedInboxDataSource

import org.kodein.di.TypeReference

class InboxSingletonTypeRef1 : TypeReference<CachedInboxDataSource>()
