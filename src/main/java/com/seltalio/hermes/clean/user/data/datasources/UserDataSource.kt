/*
 * Defines a user data source where every member has a fallback body. Methods that return Response
 * yield Response.Error with one of the companion messages, the setters and clearData do nothing,
 * and isUserSynchronized returns false. An implementation overrides only the operations it
 * supports. For anything it leaves out, callers get an error response instead of a crash.
 */
package com.seltalio.hermes.clean.user.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser

interface UserDataSource {

    fun loadUser(): Response<HermesUser> {
        return Response.Error(ERROR_LOADING_USER)
    }

    fun loadProvinces(): Response<List<HermesProvince>> {
        return Response.Error(ERROR_LOADING_PROVINCES)
    }

    fun setUserStatus(status: HermesUser.Status) {}

    /**
     * Fails with the authentication-check message, the same one isUserAuthenticated uses.
     */
    fun getUserStatus(): Response<HermesUser.Status> {
        return Response.Error(ERROR_CHECKING_USER_AUTHENTICATION)
    }

    fun saveUser(user: HermesUser): Response<HermesUser> {
        return Response.Error(ERROR_SAVING_USER)
    }

    fun saveProvinces(provinces: List<HermesProvince>): Response<List<HermesProvince>> {
        return Response.Error(ERROR_SAVING_PROVINCES)
    }

    fun updateUser(user: HermesUser): Response<HermesUser> {
        return Response.Error(ERROR_UPDATING_USER)
    }

    /**
     * Shares ERROR_UPDATING_USER with updateUser, so the message alone does not show whether the
     * avatar or the profile update failed.
     */
    fun updateUserAvatar(avatar: String): Response<Unit> {
        return Response.Error(ERROR_UPDATING_USER)
    }

    fun removeUser(): Response<Unit> {
        return Response.Error(ERROR_DELETING_USER)
    }

    fun clearData() {}

    fun setUserAsSynchronized() {}

    fun isUserAuthenticated(): Response<Unit> {
        return Response.Error(ERROR_CHECKING_USER_AUTHENTICATION)
    }

    /**
     * Returns a plain Boolean rather than a Response, so a source that does not override it reads
     * as not synchronized.
     */
    fun isUserSynchronized(): Boolean {
        return false
    }

    companion object {
        const val ERROR_LOADING_USER = "Unable to load HermesUser"
        const val ERROR_LOADING_PROVINCES = "Unable to load Provinces from DataSource"
        const val ERROR_UPDATING_USER = "Unable to update HermesUser"
        const val ERROR_DELETING_USER = "Unable to remote HermesUser"
        const val ERROR_SAVING_PROVINCES = "Unable to save Provinces to DataSource"
        const val ERROR_SAVING_USER = "Unable to save HermesUser"
        const val ERROR_CHECKING_USER_AUTHENTICATION = "Unable to check user Authentication"
    }
}
