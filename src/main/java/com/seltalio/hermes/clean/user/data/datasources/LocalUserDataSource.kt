/*
 * Keeps the user as Gson JSON, its status as an enum name, the provinces as a JSON array and a
 * synchronized flag, all in one private SharedPreferences file. Reads parse the stored JSON back
 * and turn missing data or parse failures into Response.Error instead of throwing. updateUser
 * marks the user unsynchronized until setUserAsSynchronized is called. Profile fields and the
 * avatar are changed by separate paths, and each rewrites the whole user JSON. Writes use apply(),
 * so a read made right after a write already sees the new value.
 */
package com.seltalio.hermes.clean.user.data.datasources

import android.content.Context
import android.content.SharedPreferences
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores the user, its status and the provinces as JSON in shared preferences.
 * */
class LocalUserDataSource(context: Context) : UserDataSource {

    companion object {
        private const val DEFAULT_VALUE = ""
        private const val USER_PREFERENCES  = "com.seltalio.hermes.user_data"
        private const val USER = "user"
        private const val USER_STATUS = "userStatus"
        private const val PROVINCES = "provinces"
        private const val IS_SYNCHRONIZED = "isSynchronized"
    }

    val preferences: SharedPreferences

    init {
        preferences = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE)
    }

    override fun saveUser(user: HermesUser): Response<HermesUser> {
        return try {
            val data = Gson().toJson(user)
            preferences.edit().putString(USER, data).apply()
            Response.Success(user)
        } catch (exception: Exception) {
            Response.Error("Unable to save Item from LocalUserDataSource")
        }
    }

    override fun updateUser(user: HermesUser): Response<HermesUser> {
        return try {
            // When no user is stored, the parse yields null, reading its avatar throws, and the
            // catch returns an Error, so an update needs a previously saved user.
            val userData = preferences.getString(USER, DEFAULT_VALUE);
            // The avatar is kept from the stored user; it is only changed through updateUserAvatar
            user.avatar = Gson().fromJson(userData, HermesUser::class.java).avatar
            // The flag is cleared before saving and stays false even if saveUser then returns an
            // Error.
            preferences.edit().putBoolean(IS_SYNCHRONIZED, false).apply();
            saveUser(user)
        } catch (exception: Exception) {
            Response.Error(exception.message ?: DEFAULT_VALUE)
        }
    }

    /**
     * Unlike updateUser, this leaves the synchronized flag unchanged; it also needs a stored user,
     * or the null parse ends in the catch.
     */
    override fun updateUserAvatar(avatar: String): Response<Unit> {
        return try {
            val userData = preferences.getString(USER, DEFAULT_VALUE);
            val user = Gson().fromJson(userData, HermesUser::class.java);
            user.avatar = avatar
            saveUser(user)
            Response.Success(Unit)
        } catch (exception: Exception) {
            Response.Error(exception.message ?: DEFAULT_VALUE)
        }
    }

    /**
     * Only the user and its status go: afterwards loadUser gives an Error and getUserStatus falls
     * back to UNREGISTERED, while the provinces and the synchronized flag stay.
     */
    override fun removeUser(): Response<Unit> {
        preferences.edit().remove(USER).apply();
        preferences.edit().remove(USER_STATUS).apply();
        return Response.Success(Unit)
    }

    override fun loadUser(): Response<HermesUser> {
        return try {
            val data = preferences.getString(USER, DEFAULT_VALUE);
            // With no user stored Gson gives null, which is no user to show.
            val user = Gson().fromJson(data, HermesUser::class.java) ?: return Response.Error("No user stored")
            Response.Success(user)
        } catch (exception: Exception) {
            Response.Error(exception.message ?: DEFAULT_VALUE)
        }
    }

    override fun setUserStatus(status: HermesUser.Status) {
        preferences.edit().putString(USER_STATUS, status.name).apply()
    }

    /**
     * A missing key gives UNREGISTERED; a stored name that matches no Status constant makes
     * valueOf throw, which becomes the Error below.
     */
    override fun getUserStatus(): Response<HermesUser.Status> {
        val default = HermesUser.Status.UNREGISTERED
        val data = preferences.getString(USER_STATUS, default.name)
        return try {
            Response.Success(HermesUser.Status.valueOf(data ?: default.name))
        } catch (exception: Exception) {
            exception.printStackTrace()
            Response.Error("Unable to check user Authentication")
        }
    }

    /**
     * Authenticated only when a stored user differs from HermesUser.EMPTY and has keepConnected
     * set; a missing user is replaced by EMPTY, so it fails the first test.
     */
    override fun isUserAuthenticated(): Response<Unit> {
        return try {
            val userData = preferences.getString(USER, DEFAULT_VALUE);
            var user = Gson().fromJson(userData, HermesUser::class.java)
            if (user == null) user = HermesUser.EMPTY
            if ((user != HermesUser.EMPTY) && user.keepConnected) Response.Success(Unit) else Response.Error("User not authenticated")
        } catch (exception: Exception) {
            Response.Error(exception.message ?: DEFAULT_VALUE)
        }
    }

    override fun saveProvinces(provinces: List<HermesProvince>): Response<List<HermesProvince>> {
        // An empty list is rejected before writing, so previously stored provinces are never
        // replaced by an empty list.
        if(provinces.isEmpty()){
            return Response.Error("Unable to save Provinces to DataSource")
        }

        val json = Gson().toJson(provinces)
        preferences.edit().putString(PROVINCES, json).apply()
        // Returns the list as read back from preferences, which apply() has already updated in
        // memory.
        return loadProvinces()
    }

    override fun loadProvinces(): Response<List<HermesProvince>> {
        return try {
            val data = preferences.getString(PROVINCES, DEFAULT_VALUE)
            // The TypeToken carries the element type that a plain class literal cannot give for a
            // generic List.
            val provinces: List<HermesProvince> = Gson().fromJson<List<HermesProvince>>(data, object : TypeToken<List<HermesProvince>>() {}.type)
            when {
                // A missing key, a stored empty list and a parse failure all end in the same Error
                // message.
                provinces == null || provinces.isEmpty() -> Response.Error("Unable to load Provinces from DataSource")
                else -> Response.Success(provinces)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            Response.Error("Unable to load Provinces from DataSource")
        }
    }

    override fun isUserSynchronized(): Boolean {
        // Defaults to true, so a user that was never updated locally counts as synchronized.
        return preferences.getBoolean(IS_SYNCHRONIZED, true);
    }

    override fun setUserAsSynchronized() {
        preferences.edit().putBoolean(IS_SYNCHRONIZED, true).apply();
    }

    /**
     * Like removeUser, but it also drops the synchronized flag, so isUserSynchronized reads true
     * again; the provinces are kept.
     */
    override fun clearData() {
        preferences.edit().remove(USER).apply();
        preferences.edit().remove(USER_STATUS).apply();
        preferences.edit().remove(IS_SYNCHRONIZED).apply();
    }
}
