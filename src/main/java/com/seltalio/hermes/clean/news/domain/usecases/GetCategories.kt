/*
 * Loads the news categories from the repository; the use case needs no input, so its parameter
 * type is Unit.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory

class GetCategories(private val newsRepository: NewsRepository) : UseCase<Unit, List<HermesNewCategory>>() {

  override fun run(params: Unit, onResult: (Response<List<HermesNewCategory>>) -> Unit) {
    // Each response from the repository is forwarded to the caller as is.
    newsRepository.getCategories { response ->
      onResult.invoke(response)
    }
  }
}
