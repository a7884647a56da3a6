/*
 * Marks one news item, identified by the Long parameter, as read and reports a Boolean result
 * through the callback.
 */
package com.seltalio.hermes.clean.news.domain.usecases

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.news.data.repository.NewsRepository

class SetNewAsRead(private val newsRepository: NewsRepository) : UseCase<Long, Boolean>() {

  override fun run(params: Long, onResult: (Response<Boolean>) -> Unit) {
    newsRepository.setNewAsRead(params, onResult)
  }
}
