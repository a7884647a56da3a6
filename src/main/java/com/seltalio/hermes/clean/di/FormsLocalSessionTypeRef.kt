/*
 * Captures SessionDataSource, which FormsLocalFactory requests under the "local" tag.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

import org.kodein.di.TypeReference

class FormsLocalSessionTypeRef : TypeReference<SessionDataSource>()
