/*
 * Declares callback-style user operations. Each one delivers its Response through onResult instead
 * of returning it. Every callback defaults to an empty lambda, so a caller that skips it discards
 * the result.
 */
package com.seltalio.hermes.clean.user.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser

interface UserRepository {

    fun synchronizeUser(onResult:(Response<String>)->Unit = {})
    fun isUserAuthenticated(onResult:(Response<Unit>)->Unit = {})
    fun loadUser(onResult:(Response<HermesUser>)->Unit = {})
    fun getUserRegistrationStatus(onResult:(Response<HermesUser.Status>)->Unit = {})
    fun loadProvinces(onResult:(Response<List<HermesProvince>>)->Unit = {})
    fun updateUser(user: HermesUser,onResult:(Response<HermesUser>)->Unit = {})
    fun updateUserAvatar(avatar: String,onResult:(Response<Unit>)->Unit = {})

}
