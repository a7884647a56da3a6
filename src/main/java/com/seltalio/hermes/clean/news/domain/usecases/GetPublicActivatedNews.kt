/*
 * Fetches the public activated news list; the Boolean parameter is passed to
 * getPublicActivatedNews unchanged, together with the caller's callback.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class GetPublicActivatedNews(private val newsRepository: NewsRepository) : UseCase<Boolean, List<HermesNew>>() {

  override fun run(params: Boolean, onResult: (Response<List<HermesNew>>) -> Unit) {
    // The repository answers through onResult directly.
    newsRepository.getPublicActivatedNews(params, onResult)
  }
}
