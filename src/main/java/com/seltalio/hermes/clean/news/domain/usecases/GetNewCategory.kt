/*
 * Looks up a single news category by the string given as the use case parameter and returns it
 * through the callback.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory

class GetNewCategory(private val newsRepository: NewsRepository) : UseCase<String, HermesNewCategory>() {

  override fun run(params: String, onResult: (Response<HermesNewCategory>) -> Unit) {
    // The repository's response is forwarded unchanged.
    newsRepository.getCategory(params) { response ->
      onResult.invoke(response)
    }
  }
}
