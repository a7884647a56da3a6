/*
 * Concrete type that UserModule reports creating for its UserRepository singleton binding.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.user.data.repository.UserRepositoryWithoutSessionControl
import org.kodein.di.TypeReference

class UserRepositoryWithoutSessionControlType : TypeReference<UserRepositoryWithoutSessionControl>()
