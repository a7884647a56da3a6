/*
 * Fetches the activated news list; the Boolean use case parameter goes to the repository
 * unchanged, and its meaning is decided there.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class GetNews(private val newsRepository: NewsRepository) : UseCase<Boolean, List<HermesNew>>() {

  override fun run(params: Boolean, onResult: (Response<List<HermesNew>>) -> Unit) {
    // The response is forwarded to the caller as is.
    newsRepository.getActivatedNews(params) { response ->
      onResult.invoke(response)
    }
  }
}
