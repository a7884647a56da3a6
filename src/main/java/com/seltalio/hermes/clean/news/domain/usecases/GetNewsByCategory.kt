/*
 * Asks the repository for the news of one category, passing on the refresh flag and category held
 * in Params.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class GetNewsByCategory(private val newsRepository: NewsRepository) : UseCase<GetNewsByCategory.Params, List<HermesNew>>() {

  override fun run(params: Params, onResult: (Response<List<HermesNew>>) -> Unit) {
    // Unlike GetActivatedNewsByCategory, this calls getNewsByCategory; the callback is handed over
    // directly.
    newsRepository.getNewsByCategory(params.shouldRefresh, params.category, onResult)
  }

  data class Params(val shouldRefresh: Boolean, val category: String)
}
