/*
 * Type token for StatisticRepository, built by subclassing Kodein's TypeReference.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.data.repository.StatisticRepository
import org.kodein.di.TypeReference

class StatisticRepositoryBindRef : TypeReference<StatisticRepository>()
