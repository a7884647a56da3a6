/*
 * Caches weather lists per locality in a private SharedPreferences file and serves them only on
 * the calendar day they were saved. saveWeather stores the list as Gson JSON under "weather" plus
 * the id, and the save time under "lastUpdated" plus the id. loadWeather checks shouldBeUpdated
 * first, and both methods return lists sorted by date. clearData removes every key that starts
 * with either prefix.
 */
package com.seltalio.hermes.clean.weather.data.datasources

import android.content.Context
import android.content.SharedPreferences

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Date

class LocalWeatherDataSource(context: Context) : WeatherDataSource {
    val preferences : SharedPreferences = context.getSharedPreferences(WEATHER_PREFERENCES, Context.MODE_PRIVATE)

    override fun loadWeather(localityId: Long): Response<List<Weather>> {
        return try {
            // Data cached on an earlier day returns the same error as a missing entry, so callers
            // cannot tell stale data from absent data.
            if (shouldBeUpdated(localityId)) {
                Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)
            } else {
                val json = preferences.getString(WEATHER + localityId, DEFAULT_VALUE) ?: DEFAULT_VALUE

                if (json == "") { //If there are no set values, return an error
                    Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)
                } else { //If our data is set, return immediately a Response.Success
                    val listType = object : TypeToken<List<Weather>>() {}.type
                    val weather = Gson().fromJson<List<Weather>>(json, listType)
                    Response.Success(weather.sortedBy { it.date })
                }
            }
        } catch (e: Exception){
            Response.Error(WeatherDataSource.ERROR_LOADING_WEATHER)
        }

    }

    override fun saveWeather(weather: List<Weather>, localityId: Long): Response<List<Weather>> {
        return try {
            val json = Gson().toJson(weather)
            preferences.edit().putString(WEATHER + localityId, json).apply()
            // Records the save time that shouldBeUpdated compares with today. Data saved at 23:59
            // is therefore stale from 00:00 the next day.
            preferences.edit().putLong(LAST_UPDATED + localityId, Date().time).apply()
            Response.Success(weather.sortedBy { it.date })
        } catch(e: Exception) {
            e.printStackTrace()
            Response.Error(WeatherDataSource.ERROR_SAVING_WEATHER)
        }
    }

    /**
     * Compares calendar days, not elapsed time. A locality that was never saved yields -1, a
     * moment at the epoch, whose date never matches today, so it counts as needing an update.
     */
    fun shouldBeUpdated(localityId: Long): Boolean {
        val timestamp = preferences.getLong(LAST_UPDATED + localityId, -1)
        //Verify if already has same date than current
        val sameDate = TimeFormatter.formatDate(Date(timestamp), "yyyy-MM-dd") == TimeFormatter.formatDate(Date(), "yyyy-MM-dd")
        return !sameDate
    }

    companion object {
        private const val WEATHER_PREFERENCES = "com.seltalio.hermes.weather_data"
        private const val WEATHER = "weather"
        private const val LAST_UPDATED = "lastUpdated"
        private const val DEFAULT_VALUE = ""
    }

    fun clearData() {
        val editor = preferences.edit()
        preferences.all.keys.filter { it.startsWith(WEATHER) || it.startsWith(LAST_UPDATED) }.forEach { editor.remove(it) }
        editor.apply()
    }

}
