/*
 * A second StatisticRepository type token, made by subclassing TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.data.repository.StatisticRepository
import org.kodein.di.TypeReference

class StatisticRepositorySingletonRef : TypeReference<StatisticRepository>()
