/*
 * Asks the repository for the news of a category on a selected date, taking both values from
 * Params; unlike the other Params classes here, it has no shouldRefresh flag.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import java.util.Date

class GetNewsByDate(private val newsRepository: NewsRepository) : UseCase<GetNewsByDate.Params, List<HermesNew>>() {

  override fun run(params: Params, onResult: (Response<List<HermesNew>>) -> Unit) {
    newsRepository.getNewsByDate(params.categoryId, params.selectedDate, onResult)
  }

  data class Params(val categoryId: String, val selectedDate: Date)
}
