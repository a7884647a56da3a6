/*
 * Asks the repository for the news of one center, passing on the refresh flag and center string
 * held in Params.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class GetNewsByCenter(private val newsRepository: NewsRepository) : UseCase<GetNewsByCenter.Params, List<HermesNew>>() {

  override fun run(params: Params, onResult: (Response<List<HermesNew>>) -> Unit) {
    // The callback is handed over directly, so the repository's Response reaches the caller
    // unchanged.
    newsRepository.getNewsByCenter(params.shouldRefresh, params.center, onResult)
  }

  data class Params(val shouldRefresh: Boolean, val center: String)
}
