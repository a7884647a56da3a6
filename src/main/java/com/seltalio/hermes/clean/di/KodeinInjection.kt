package com.seltalio.hermes.clean.di

import android.content.Context
// joins with appointments:
// import com.seltalio.hermes.clean.appointments.data.datasources.AppointmentDataSource
// import com.seltalio.hermes.clean.appointments.data.datasources.CacheAppointmentDataSource
// import com.seltalio.hermes.clean.appointments.data.datasources.LocalAppointmentDataSource
// import com.seltalio.hermes.clean.appointments.data.datasources.RemoteAppointmentDataSource
// import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
// import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.content_owners.data.datasources.CacheContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.datasources.ContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.datasources.LocalContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.datasources.RemoteContentOwnerDataSource
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.entities.data.datasources.CachedEntityDataSource
import com.seltalio.hermes.clean.entities.data.datasources.EntityDataSource
import com.seltalio.hermes.clean.entities.data.datasources.LocalEntityDataSource
import com.seltalio.hermes.clean.entities.data.datasources.RemoteEntityDataSource
import com.seltalio.hermes.clean.entities.data.repository.EntityRepository
import com.seltalio.hermes.clean.entities.data.repository.EntityRepositoryWithoutSessionControl
import com.seltalio.hermes.clean.base.data.local.AppDatabase
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.statistics.domain.model.HermesDevice
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.eagerSingleton
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The sources every module builds on: the application Context, the database, the stored
 * application data, the HTTP client and the device.
 */
internal fun Kodein.MainBuilder.bindSource(context: Context) {
    bind<Context>() with provider { context.applicationContext }
    bind<AppDatabase>() with eagerSingleton(AppDatabaseFactory)
    bind<ApplicationDataSource>() with singleton(creator = ApplicationDataSourceFactory)
    bind<HttpClient>() with singleton(creator = HttpClientFactory)
    bind<HermesDevice>() with singleton(creator = HermesDeviceFactory)
}

class KodeinInjection(private val context: Context) : KodeinAware {

    /**
     * The block runs on first access to kodein, after the module properties below are set; built
     * eagerly, it would run before they are initialised.
     */
    override val kodein by Kodein.lazy {
        // BIND SOURCES
        bindSource(this@KodeinInjection.context)

        // BIND MODULES
        // import(appointments) // joins with appointments
        import(user)
        import(firebase)
        import(authentication)
        import(contentOwners)
        import(entities)
        // import(events) // joins with events
        import(files)
        // import(forms) // joins with forms
        // import(inbox) // joins with inbox
        // import(incidences) // joins with incidences
        import(menu)
        // import(news) // joins with news
        import(resources)
        import(session)
        import(statistics)
        import(synchro)
        import(weather)
        import(workOrders)
    }

    // APPOINTMENTS // joins with appointments
    // val appointments = Kodein.Module("appointments") {
    //     // Each AppointmentDataSource needs its own tag, since Kodein rejects a second untagged
    //     // binding of the same type without override.
    //     bind<AppointmentDataSource>("cache") with singleton { CacheAppointmentDataSource }
    //     bind<AppointmentDataSource>("remote") with singleton { RemoteAppointmentDataSource(instance(), instance()) }
    //     bind<AppointmentDataSource>("local") with singleton {
    //         // The third argument is looked up by the "local" tag, so that tag must be bound for
    //         // its parameter type, here or in an imported module.
    //         LocalAppointmentDataSource(instance(), instance(), instance("local"))
    //     }
    //     // Being a singleton, one repository and its three sources are shared by every consumer.
    //     bind<AppointmentsRepository>() with singleton {
    //         // The tags resolve in parameter order, cache, remote, then local; swapping them still
    //         // compiles, since all three share a type.
    //         AppointmentsRepositoryWithoutSessionControl(instance("cache"), instance("remote"), instance("local"))
    //     }
    // }

    // CONTENT OWNERS and ENTITIES: the modules' bindings, set before the module values below read them.
    /**
     * Dependency Injection module for the content owners feature
     */
    private val contentOwnersModule: Kodein.Builder.() -> Unit = {

        // The tags are what keep these three bindings of the same type apart; without them the
        // second bind would clash with the first in one container.
        bind<ContentOwnerDataSource>(tag = "cache") with singleton {
            // Singleton hands out this same object on every request.
            CacheContentOwnerDataSource
        }
        bind<ContentOwnerDataSource>(tag = "remote") with singleton {
            // Untagged instance() calls resolve by parameter type, so those types must be bound
            // elsewhere in the same container.
            RemoteContentOwnerDataSource(instance(), instance())
        }
        bind<ContentOwnerDataSource>(tag = "local") with singleton {
            LocalContentOwnerDataSource(instance(), instance(), instance(tag = "local"))
        }
        bind<ContentOwnerRepository>() with singleton {
            // Tags pick the binding per argument by its parameter type, so the repeated "local"
            // may resolve to different bindings. Order must match the constructor.
            ContentOwnerRepositoryWithoutSessionControl(
                instance(tag = "local"),
                instance(tag = "local"),
                instance(tag = "remote"),
                instance(tag = "cache")
            )
        }
    }

    /**
     * Dependency Injection module for the entities feature
     */
    private val entitiesModule: Kodein.Builder.() -> Unit = {

        bind<EntityDataSource>(tag = "cache") with singleton {
            CachedEntityDataSource
        }
        bind<EntityDataSource>(tag = "remote") with singleton {
            RemoteEntityDataSource(
                instance(),
                instance()
            )
        }
        bind<EntityDataSource>(tag = "local") with singleton {
            LocalEntityDataSource(
                instance()
            )
        }
        bind<EntityRepository>() with singleton {
            // Argument order (cache, remote, local) differs from the content owners repository;
            // keep it in step with this constructor.
            EntityRepositoryWithoutSessionControl(
                instance(tag = "cache"),
                instance(tag = "remote"),
                instance(tag = "local")
            )
        }
    }

    // USER //
    val user = Kodein.Module("user", init = UserModule)

    // FIREBASE //
    val firebase = Kodein.Module("firebase", init = FirebaseKodeinModule)

    // AUTHENTICATION //
    val authentication = Kodein.Module("authentication", init = KodeinInjectionAuthentication1)

    // CONTENT OWNERS //
    val contentOwners = Kodein.Module("contentOwner", init = contentOwnersModule)

    // ENTITIES //
    val entities = Kodein.Module("entities", init = entitiesModule)

    // EVENTS // joins with events
    // val events = Kodein.Module("events", init = eventsModule)

    // FILES //
    val files = Kodein.Module("files", init = FilesKodeinModule)

    // FORMS // joins with forms
    // val forms = Kodein.Module("forms", init = formsModule)

    // INBOX // joins with inbox
    // val inbox = Kodein.Module("inbox", init = inboxModule)

    // INCIDENCES // joins with incidences
    // val incidences = Kodein.Module("incidences", init = incidencesModule)

    // MENU //
    val menu = Kodein.Module("menu", init = KodeinInjectionMenu)

    // NEWS // joins with news
    // val news = Kodein.Module("news", init = newsModule)

    // RESOURCES //
    val resources = Kodein.Module("resources", init = ResourcesBinder)

    // SESSION //
    val session = Kodein.Module("session", init = SessionBinder)

    // STATISTICS //
    val statistics = Kodein.Module("statistics", init = StatisticsModule)

    // SYNCHRO //
    val synchro = Kodein.Module("synchro", init = SynchroModule)

    // WEATHER //
    val weather = Kodein.Module("weather", init = KodeinInjectionWeatherModule)

    // WORK ORDERS //
    val workOrders = Kodein.Module("workorders", init = workOrdersModule)
}
