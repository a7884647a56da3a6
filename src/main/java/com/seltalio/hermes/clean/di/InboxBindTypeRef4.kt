/*
 * Captures InboxRepository as a runtime generic type token for container bindings.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository

import org.kodein.di.TypeReference

class InboxBindTypeRef4 : TypeReference<InboxRepository>()
