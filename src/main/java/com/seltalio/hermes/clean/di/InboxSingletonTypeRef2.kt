package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.RemoteInboxDataSource

import org.kodein.di.TypeReference

/**
 * Concrete type created for a singleton binding, matching what InboxRemoteFactory returns.
 */
class InboxSingletonTypeRef2 : TypeReference<RemoteInboxDataSource>()
