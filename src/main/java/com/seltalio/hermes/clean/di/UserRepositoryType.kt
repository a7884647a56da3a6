/*
 * Token for UserRepository, the untagged type that consumers request from UserModule.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.user.data.repository.UserRepository
import org.kodein.di.TypeReference

class UserRepositoryType : TypeReference<UserRepository>()
