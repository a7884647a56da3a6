/*
 * Sends a changed category to the repository for update and returns the category that the
 * repository reports back, through the callback.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory

class UpdateNewCategory(private val newsRepository: NewsRepository) : UseCase<HermesNewCategory, HermesNewCategory>() {

  override fun run(params: HermesNewCategory, onResult: (Response<HermesNewCategory>) -> Unit) {
    // The callback goes to the repository unchanged.
    newsRepository.updateCategory(params, onResult)
  }
}
