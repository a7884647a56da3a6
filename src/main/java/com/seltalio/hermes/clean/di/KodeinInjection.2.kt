package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.appointments.data.datasources.AppointmentDataSource
import com.seltalio.hermes.clean.appointments.data.datasources.CacheAppointmentDataSource
import com.seltalio.hermes.clean.appointments.data.datasources.LocalAppointmentDataSource
import com.seltalio.hermes.clean.appointments.data.datasources.RemoteAppointmentDataSource
import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepository
import com.seltalio.hermes.clean.appointments.data.repository.AppointmentsRepositoryWithoutSessionControl
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class KodeinInjection(private val context: Context) : KodeinAware {

    /**
     * The block runs on first access to kodein, after the module properties below are set; built
     * eagerly, it would run before they are initialised.
     */
    override val kodein by Kodein.lazy {
        // BIND SOURCES
        bindSource(this@KodeinInjection.context)

        // BIND MODULES
        import(appointments)
        import(user)
        import(firebase)
        import(authentication)
        import(contentOwners)
        import(entities)
        import(events)
        import(files)
        import(forms)
        import(inbox)
        import(incidences)
        import(menu)
        import(news)
        import(resources)
        import(session)
        import(statistics)
        import(synchro)
        import(weather)
        import(workOrders)
    }

    // APPOINTMENTS //
    val appointments = Kodein.Module("appointments") {
        // Each AppointmentDataSource needs its own tag, since Kodein rejects a second untagged
        // binding of the same type without override.
        bind<AppointmentDataSource>("cache") with singleton { CacheAppointmentDataSource }
        bind<AppointmentDataSource>("remote") with singleton { RemoteAppointmentDataSource(instance(), instance()) }
        bind<AppointmentDataSource>("local") with singleton {
            // The third argument is looked up by the "local" tag, so that tag must be bound for
            // its parameter type, here or in an imported module.
            LocalAppointmentDataSource(instance(), instance(), instance("local"))
        }
        // Being a singleton, one repository and its three sources are shared by every consumer.
        bind<AppointmentsRepository>() with singleton {
            // The tags resolve in parameter order, cache, remote, then local; swapping them still
            // compiles, since all three share a type.
            AppointmentsRepositoryWithoutSessionControl(instance("cache"), instance("remote"), instance("local"))
        }
    }

    // USER //
    val user = Kodein.Module("user", init = userModule)

    // FIREBASE //
    val firebase = Kodein.Module("firebase", init = firebaseModule)

    // AUTHENTICATION //
    val authentication = Kodein.Module("authentication", init = authenticationModule)

    // CONTENT OWNERS //
    val contentOwners = Kodein.Module("contentOwner", init = contentOwnersModule)

    // ENTITIES //
    val entities = Kodein.Module("entities", init = entitiesModule)

    // EVENTS //
    val events = Kodein.Module("events", init = eventsModule)

    // FILES //
    val files = Kodein.Module("files", init = filesModule)

    // FORMS //
    val forms = Kodein.Module("forms", init = formsModule)

    // INBOX //
    val inbox = Kodein.Module("inbox", init = inboxModule)

    // INCIDENCES //
    val incidences = Kodein.Module("incidences", init = incidencesModule)

    // MENU //
    val menu = Kodein.Module("menu", init = menuModule)

    // NEWS //
    val news = Kodein.Module("news", init = newsModule)

    // RESOURCES //
    val resources = Kodein.Module("resources", init = resourcesModule)

    // SESSION //
    val session = Kodein.Module("session", init = sessionModule)

    // STATISTICS //
    val statistics = Kodein.Module("statistics", init = statisticsModule)

    // SYNCHRO //
    val synchro = Kodein.Module("synchro", init = synchroModule)

    // WEATHER //
    val weather = Kodein.Module("weather", init = weatherModule)

    // WORK ORDERS //
    val workOrders = Kodein.Module("workorders", init = workOrdersModule)
}
