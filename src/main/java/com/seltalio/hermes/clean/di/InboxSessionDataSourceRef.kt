/*
 * Kodein type token for SessionDataSource, resolved with the local tag by the local inbox source
 * factory.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource
import org.kodein.di.TypeReference

internal class InboxSessionDataSourceRef : TypeReference<SessionDataSource>()
