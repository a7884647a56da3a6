/*
 * Detail screen for a two-day weather forecast. Each onResume shows a loading view and requests
 * the forecast for the locality fixed in the build config; on success it fills today's and
 * tomorrow's temperatures, dates and sky icons. A failed request only shows a fading message and
 * leaves earlier values in place. A button opens an external forecast page through the navigator.
 */
package com.seltalio.icairos.weather.fragments

import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.seltalio.icairos.BuildConfig
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.OpenLinkActivityFactory
import com.seltalio.icairos.util.TimeFormatter
import kotlinx.android.synthetic.main.fragment_weather.*

class WeatherFragment: DetailFragment() {

    override fun getUseInfo(): HermesUseInfo? = HermesUseInfo("Tiempo", "Detalle")

    override fun getMainView() = R.layout.fragment_weather

    override fun getActionBarTitle() = R.string.tiempo_municipio

    override fun initializeViewComponents(view: View) {

        super.initializeViewComponents(view)

        more_info.setOnClickListener {
            navigator.openActivity(OpenLinkActivityFactory("http://www.aemet.es/es/eltiempo/prediccion/municipios/alcala-la-real-id23002"))
        }
    }

    override fun onResume() {

        super.onResume()

        loadWeatherData()
    }

    private fun loadWeatherData() {

        showLoadingView()

        // This runs on every resume, so returning to the screen reloads the data; the loading view
        // is hidden before the result is checked, for both outcomes.
        hermesWeather.loadWeather(BuildConfig.WEATHER_LOCALITY_ID) { response: Response<List<Weather>> ->

            hideLoadingView()

            if(response is Response.Success) {

                showData(response.data)
            }
            else if(response is Response.Error) {
                messageView?.showFadeMessage(R.string.unable_to_load_weather)
            }
        }
    }

    private fun showData(weather: List<Weather>) {

        // Expects at least two entries, with index 0 as today and index 1 as tomorrow; a null date
        // leaves the previous date text unchanged.
        weather[0].let {

            today_max_value.text = "${it.maxTemperature}º"
            today_min_value.text = "${it.minTemperature}º"
            it.date?.let { date -> current_date.text = TimeFormatter.formatDate(date, "dd-MM-yyyy") }
            current_weather_icon.setImageResource(it.sky.iconId)
        }

        weather[1].let {
            tomorrow_max_value.text = "${it.maxTemperature}º"
            tomorrow_min_value.text = "${it.minTemperature}º"
            it.date?.let { date -> tomorrow_date.text = TimeFormatter.formatDate(date, "dd-MM-yyyy") }
            tomorrow_weather_icon.setImageResource(it.sky.iconId)
        }
    }
}
