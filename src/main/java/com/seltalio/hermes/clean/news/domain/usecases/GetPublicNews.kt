/*
 * Fetches the public news list, handing the Boolean parameter and the caller's callback straight
 * to getPublicNews.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class GetPublicNews(private val newsRepository: NewsRepository) : UseCase<Boolean, List<HermesNew>>() {

  override fun run(params: Boolean, onResult: (Response<List<HermesNew>>) -> Unit) {
    // No filtering or mapping happens here; the repository's Response is the result.
    newsRepository.getPublicNews(params, onResult)
  }
}
