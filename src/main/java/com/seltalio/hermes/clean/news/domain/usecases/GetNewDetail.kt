/*
 * Fetches the detail of one news item, identified by the Long parameter, and returns it through
 * the callback.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNew

class GetNewDetail(private val newsRepository: NewsRepository) : UseCase<Long, HermesNew>() {

  override fun run(params: Long, onResult: (Response<HermesNew>) -> Unit) {
    // Whatever Response the repository produces is forwarded unchanged.
    newsRepository.getNewDetail(params) { response ->
      onResult.invoke(response)
    }
  }
}
