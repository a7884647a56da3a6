/*
 * Serves user data from the local data source and copies user changes to the remote one
 * afterwards. Each result goes back through a callback called before the method returns. A
 * successful remote push marks the local user as synchronized, and synchronizeUser checks that
 * flag to decide whether to push the stored user. Provinces are read locally first, then fetched
 * remotely and saved when the local read fails.
 */
package com.seltalio.hermes.clean.user.data.repository

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class UserRepositoryWithoutSessionControl(
    private val localUserDataSource: UserDataSource,
    private val remoteUserDataSource: UserDataSource
) : UserRepository {

    override fun isUserAuthenticated(onResult: (Response<Unit>)->Unit) {
        onResult(localUserDataSource.isUserAuthenticated())
    }

    override fun getUserRegistrationStatus(onResult: (Response<HermesUser.Status>) -> Unit) {
        onResult(localUserDataSource.getUserStatus())
    }

    override fun loadUser(onResult: (Response<HermesUser>) -> Unit) {
        onResult(localUserDataSource.loadUser())
    }

    override fun updateUser(user: HermesUser, onResult: (Response<HermesUser>) -> Unit) {
        // The copy is taken before the local update so the remote push receives the field values
        // as they were passed in, even if the var fields of user change afterwards.
        val localUser = user.copy()
        when(val response = localUserDataSource.updateUser(user)) {
            is Response.Success -> {
                // The caller hears only the local outcome, before the remote push starts; the push
                // result goes to the default no-op callback.
                onResult(response)
                updateUserToRemote(localUser)
            }
            is Response.Error -> onResult(response)
        }
    }

    /**
     * The default callback discards the result, so only synchronizeUser passes a callback that
     * reports it.
     */
    private fun updateUserToRemote(user: HermesUser, onResult: (Response<String>) -> Unit = {}) {
        when (val response = remoteUserDataSource.updateUser(user)) {
            is Response.Success -> {
                // Setting this flag is what makes a later synchronizeUser call answer "No syncing
                // needed".
                localUserDataSource.setUserAsSynchronized()
                onResult(Response.Success(data = "User successfully updated"))
            }
            is Response.Error -> {
                onResult(Response.Error(error = response.error))
            }
        }
    }

    override fun updateUserAvatar(avatar: String, onResult: (Response<Unit>) -> Unit) {
        onResult(localUserDataSource.updateUserAvatar(avatar))
    }

    override fun loadProvinces(onResult: (Response<List<HermesProvince>>) -> Unit) {
        when (val response = localUserDataSource.loadProvinces()) {
            is Response.Success -> onResult(response)
            is Response.Error -> loadProvincesFromRemote(onResult)
        }
    }

    private fun loadProvincesFromRemote(onResult: (Response<List<HermesProvince>>) -> Unit = {}) {
        when (val response = remoteUserDataSource.loadProvinces()) {
            is Response.Success -> onResult(localUserDataSource.saveProvinces(response.data))
            is Response.Error -> onResult(response)
        }
    }

    /**
     * An already synchronized user is reported as Response.Error rather than as success.
     */
    override fun synchronizeUser(onResult: (Response<String>) -> Unit) {
        val isNotSynchronized = localUserDataSource.isUserSynchronized().not()
        when {
            //User is synchronized and no process must go on.
            isNotSynchronized.not() -> onResult(Response.Error("No syncing needed"))
            //User is not synchronized and process must go on.
            isNotSynchronized -> {
                loadUser { loadUserResult ->
                    when (loadUserResult) {
                        //Get user from local and then update his info to backend.
                        is Response.Success -> updateUserToRemote(loadUserResult.data, onResult)
                        is Response.Error -> onResult(Response.Error(error = loadUserResult.error))
                    }
                }
            }
        }
    }
}
