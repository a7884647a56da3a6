/*
 * Subclass that captures the NewsRepository type for use as a Kodein key.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import org.kodein.di.TypeReference

class KodeinNewsBind4 : TypeReference<NewsRepository>()
