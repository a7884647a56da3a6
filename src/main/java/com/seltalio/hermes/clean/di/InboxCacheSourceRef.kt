/*
 * Type token for InboxDataSource; the tag given at lookup, not this class, selects the cache
 * binding.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.datasources.InboxDataSource
import org.kodein.di.TypeReference

internal class InboxCacheSourceRef  : TypeReference<InboxDataSource>()
