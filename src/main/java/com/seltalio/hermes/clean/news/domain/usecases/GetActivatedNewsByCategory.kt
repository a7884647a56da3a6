/*
 * Asks the repository for the activated news of one category, passing on the refresh flag and
 * category held in Params.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class GetActivatedNewsByCategory(private val newsRepository: NewsRepository) : UseCase<GetActivatedNewsByCategory.Params, List<HermesNew>>() {

  override fun run(params: Params, onResult: (Response<List<HermesNew>>) -> Unit) {
    // The caller's callback goes straight to the repository, so its Response arrives unchanged.
    newsRepository.getActivatedNewsByCategory(params.shouldRefresh, params.category, onResult)
  }

  data class Params(val shouldRefresh: Boolean, val category: String)
}
