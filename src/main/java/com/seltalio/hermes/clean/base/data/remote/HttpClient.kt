/*
 * Builds Retrofit implementations of the app's remote service interfaces over one shared OkHttp
 * client and one Gson instance, both set up once in init. Every service getter calls getRetrofit,
 * which creates a fresh Retrofit against the current host. A host set through setHost therefore
 * applies to services requested afterwards, while services already handed out keep the URL they
 * were built with. Bodies go first to a scalars converter and then to Gson, which carries the
 * custom adapters from Converters.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.BuildConfig
import com.seltalio.hermes.clean.appointments.data.remote.AppointmentService
import com.seltalio.hermes.clean.authentication.data.remote.AuthenticationService
import com.seltalio.hermes.clean.content_owners.data.remote.ContentOwnerService
import com.seltalio.hermes.clean.entities.data.remote.EntityService
import com.seltalio.hermes.clean.events.data.remote.EventService
import com.seltalio.hermes.clean.fcm.data.remote.FCMService
import com.seltalio.hermes.clean.files.data.remote.FilesService
import com.seltalio.hermes.clean.forms.data.model.HermesFormRequestsResponse
import com.seltalio.hermes.clean.forms.data.remote.FormService
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.inbox.data.remote.InboxService
import com.seltalio.hermes.clean.incidences.data.remote.IncidenceService
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.hermes.clean.menu.data.remote.MenuService
import com.seltalio.hermes.clean.news.data.remote.NewsService
import com.seltalio.hermes.clean.resource_repository.data.remote.ResourceService
import com.seltalio.hermes.clean.statistics.data.remote.StatisticsService
import com.seltalio.hermes.clean.user.data.remote.ProvinceService
import com.seltalio.hermes.clean.user.data.remote.UserProfileService
import com.seltalio.hermes.clean.weather.data.remote.WeatherService
import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.seltalio.hermes.clean.workorders.data.remote.WorkOrderService
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class HttpClient(private var host: String) {

    /**
     * Built once in init and passed to every Retrofit instance, so all services share its
     * timeouts, logging and connection pool.
     */
    private val client: OkHttpClient

    /**
     * Configured once in init and shared by every service for JSON conversion.
     */
    private val jsonConverter: Gson

    /**
     * Retrofit tries converter factories in the order they were added, so String and primitive
     * bodies go to the scalars converter before Gson sees them. Retrofit also rejects a base URL
     * whose path does not end in a slash, so a host with a path must end with one.
     */
    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder().client(client).baseUrl(host)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(jsonConverter)).build()
    }

    /**
     * Only changes the URL read by later getRetrofit calls; services already created are not
     * rebuilt.
     */
    fun setHost(host: String) {
        this.host = host
    }

    init {
        // Connecting may take up to 40 seconds, while each read or write may wait up to 20
        // seconds.
        val builder = OkHttpClient().newBuilder().connectTimeout(
            40L,
            TimeUnit.SECONDS
        ).connectionPool(ConnectionPool()).readTimeout(
            20L, TimeUnit.SECONDS
        ).writeTimeout(20L, TimeUnit.SECONDS)
        val logInterceptor = HttpLoggingInterceptor()
        // Headers and full bodies are logged only in debug builds; release builds log nothing.
        logInterceptor.setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        client = builder.addInterceptor(logInterceptor).build()
        // setLenient lets Gson accept JSON that strict parsing rejects, and setPrettyPrinting
        // indents serialized request bodies. The factory registered for menu items applies to any
        // type it accepts, while the other adapters apply to exactly the class they are registered
        // with.
        jsonConverter = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Date::class.java, Converters.toDate)
            .registerTypeAdapterFactory(Converters.toHermesMenuItem)
            .registerTypeAdapter(Weather::class.java, Converters.toWeather)
            .registerTypeAdapter(HermesIncidentState::class.java, Converters.toHermesIncidentState)
            .registerTypeAdapter(HermesFormRequest::class.java, Converters.toHermesFormRequest)
            .registerTypeAdapter(
                HermesFormRequestsResponse::class.java,
                Converters.toHermesFormRequestsResponse
            )
            .registerTypeAdapter(RequestState::class.java, Converters.RequestStateAdapter())
            .registerTypeAdapter(WorkOrder::class.java, Converters.toWorOrder)
            .setPrettyPrinting()
            .create()
    }

    /**
     * Each getter builds a new Retrofit and service proxy on every call, picking up whatever host
     * is current at that moment.
     */
    fun authenticationService(): AuthenticationService {
        return getRetrofit().create(AuthenticationService::class.java)
    }

    fun newsService(): NewsService {
        return getRetrofit().create(NewsService::class.java)
    }

    fun userProfileService(): UserProfileService {
        return getRetrofit().create(UserProfileService::class.java)
    }

    fun menuService(): MenuService {
        return getRetrofit().create(MenuService::class.java)
    }

    fun inboxService(): InboxService {
        return getRetrofit().create(InboxService::class.java)
    }

    fun fcmService(): FCMService {
        return getRetrofit().create(FCMService::class.java)
    }

    fun contentOwnerService(): ContentOwnerService {
        return getRetrofit().create(ContentOwnerService::class.java)
    }

    fun appointmentService(): AppointmentService {
        return getRetrofit().create(AppointmentService::class.java)
    }

    fun resourceService(): ResourceService {
        return getRetrofit().create(ResourceService::class.java)
    }

    fun incidenceService(): IncidenceService {
        return getRetrofit().create(IncidenceService::class.java)
    }

    fun formService(): FormService {
        return getRetrofit().create(FormService::class.java)
    }

    fun weatherService(): WeatherService {
        return getRetrofit().create(WeatherService::class.java)
    }


    fun eventService(): EventService {
        return getRetrofit().create(EventService::class.java)
    }

    fun entityService(): EntityService {
        return getRetrofit().create(EntityService::class.java)
    }

    fun fileService(): FilesService {
        return getRetrofit().create(FilesService::class.java)
    }


    fun statisticService(): StatisticsService {
        return getRetrofit().create(StatisticsService::class.java)
    }

    fun provinceService(): ProvinceService {
        return getRetrofit().create(ProvinceService::class.java)
    }

    /**
     * As with the other getters, the returned service stays bound to the host that is current at
     * this call.
     */
    fun workOrderService(): WorkOrderService {
        return getRetrofit().create(WorkOrderService::class.java)
    }
}
