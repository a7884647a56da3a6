/*
 * Captures the NewsRepositoryWithoutSessionControl type for use as a singleton's created type.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.repository.NewsRepositoryWithoutSessionControl
import org.kodein.di.TypeReference

class KodeinNewsSingleton4 : TypeReference<NewsRepositoryWithoutSessionControl>()
