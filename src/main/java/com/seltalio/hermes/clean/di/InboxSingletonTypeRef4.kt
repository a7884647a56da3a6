/*
 * Captures InboxRepositoryWithoutSessionControl as a runtime generic type token.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.inbox.data.repository.InboxRepositoryWithoutSessionControl

import org.kodein.di.TypeReference

class InboxSingletonTypeRef4 : TypeReference<InboxRepositoryWithoutSessionControl>()
