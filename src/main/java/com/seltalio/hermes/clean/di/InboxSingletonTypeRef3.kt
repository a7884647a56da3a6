/*
 * Captures LocalInboxDataSource as a runtime generic type token.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.LocalInboxDataSource

import org.kodein.di.TypeReference

class InboxSingletonTypeRef3 : TypeReference<LocalInboxDataSource>()
