/*
 * Sets up the application process by building a Kodein dependency container and starting libraries
 * at launch. The container wires four feature areas in the same shape: tagged data sources feed a
 * "repository" binding, and that feeds a "presenter" binding. Callers can then ask for the
 * presenter by its tag alone. A database and ApplicationDataSource are bound once at the top level
 * for the feature bindings to draw on. Bindings are keyed by type plus tag, so a tag like "local"
 * can repeat across modules as long as the bound types differ.
 */
package com.seltalio.icairos

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.seltalio.hermes.clean.app.api.HermesApp
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.configuration.data.datasources.ConfigurationDataSource
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.configuration.data.datasources.RemoteConfigurationDataSource
import com.seltalio.icairos.configuration.data.repository.ConfigurationRepository
import com.seltalio.icairos.configuration.presentation.presenter.ConfigurationPresenter
import com.seltalio.icairos.splash.data.datasources.LocalSplashDataSource
import com.seltalio.icairos.splash.data.datasources.RemoteSplashDataSource
import com.seltalio.icairos.splash.data.datasources.SplashDataSource
import com.seltalio.icairos.splash.data.repository.SplashRepository
import com.seltalio.icairos.splash.presentation.presenter.SplashPresenter
import com.seltalio.icairos.trivia.data.datasources.LocalTrivialDataSource
import com.seltalio.icairos.trivia.data.datasources.RemoteTrivialDataSource
import com.seltalio.icairos.trivia.data.datasources.TrivialDataSource
import com.seltalio.icairos.trivia.data.repository.TrivialRepository
import com.seltalio.icairos.trivia.presentation.presenter.TrivialPresenter
import com.seltalio.icairos.watch.data.datasources.LocalPreferencesWatchDataSource
import com.seltalio.icairos.watch.data.datasources.LocalRoomWatchDataSource
import com.seltalio.icairos.watch.data.datasources.RemoteWatchDataSource
import com.seltalio.icairos.watch.data.datasources.WatchDataSource
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.presentation.presenter.WatchPresenter
import com.google.android.gms.ads.MobileAds
import com.jakewharton.threetenabp.AndroidThreeTen
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.contexted
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

open class App : Application(), KodeinAware {
    /**
     * Kodein.lazy defers this block until kodein is first read. The module properties below are
     * initialized after this one, so building eagerly would import them before they were assigned.
     */
    override val kodein by Kodein.lazy {
        import(androidXModule(this@App))


        // database
        bind<AppDatabase>() with singleton {
            // The untagged instance() is resolved by its expected type from this container's
            // bindings, such as those imported from androidXModule.
            AppDatabase.getDatabase(instance())
        }

        // Hermes
        bind<ApplicationDataSource>() with singleton {
            ApplicationDataSource(instance())
        }

        import(configuration)
        import(watches)
        import(trivial)
        import(splash)
    }

    private val configuration = Kodein.Module(name = "configuration") {
        // contexted<Activity> means this source can be retrieved only where an Activity is the
        // Kodein context, and this.context is that Activity. Being a provider, it creates a new
        // source on every retrieval.
        bind<ConfigurationDataSource>("local") with contexted<Activity>().provider {
            LocalConfigurationDataSource(this.context)
        }
        bind<ConfigurationDataSource>("remote") with contexted<Activity>().provider {
            RemoteConfigurationDataSource(this.context, instance())
        }

        // These "local" and "remote" tags select the configuration sources above, not the
        // same-named tags in other modules, because those bind different types.
        bind<ConfigurationRepository>("repository") with provider {
            ConfigurationRepository(instance("local"), instance("remote"))
        }
        bind<ConfigurationPresenter>("presenter") with provider { ConfigurationPresenter(instance("repository")) }
    }

    private val watches = Kodein.Module("watches") {

        // Every binding in this module is a singleton, so one repository and one presenter are
        // shared for the container's lifetime.
        bind<WatchDataSource>("local_database") with singleton {
            LocalRoomWatchDataSource(instance())
        }

        bind<WatchDataSource>("local_preferences") with singleton {
            LocalPreferencesWatchDataSource(instance())
        }

        bind<WatchDataSource>("remote") with singleton {
            RemoteWatchDataSource(instance(), instance())
        }

        bind<WatchesRepository>("repository") with singleton {
            WatchesRepository(
                instance("local_database"),
                instance("local_preferences"),
                instance("remote")
            )
        }

        bind<WatchPresenter>("presenter") with singleton {
            WatchPresenter(instance("repository"))
        }
    }

    private val trivial = Kodein.Module("trivial") {

        bind<TrivialDataSource>("local") with singleton {
            LocalTrivialDataSource(instance())
        }

        bind<TrivialDataSource>("remote") with singleton {
            RemoteTrivialDataSource(instance())
        }

        bind<TrivialRepository>("repository") with singleton {
            TrivialRepository(instance("local"), instance("remote"))
        }

        bind<TrivialPresenter>("presenter") with singleton {
            TrivialPresenter(instance("repository"))
        }
    }

    private val splash = Kodein.Module("splash") {

        // Provider bindings rebuild the whole chain from data sources to presenter on each
        // retrieval, so no splash objects are shared between lookups.
        bind<SplashDataSource>("local") with provider {
            LocalSplashDataSource(instance())
        }

        bind<SplashDataSource>("remote") with provider {
            RemoteSplashDataSource(instance())
        }

        bind<SplashRepository>("repository") with provider {
            SplashRepository(instance("local"), instance("remote"))
        }

        bind<SplashPresenter>("presenter") with provider {
            SplashPresenter(instance("repository"))
        }
    }


    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // This loads the time zone data, so it runs here before any code uses the threeten
        // date-time API.
        AndroidThreeTen.init(this)

        // Host and entity id come from BuildConfig fields, so they can differ per build, while the
        // app name comes from resources.
        HermesApp
            .withAppToken("YOUR_HERMES_APP_TOKEN")
            .withEntityId(BuildConfig.HERMES_ENTITY_ID)
            .withHost(BuildConfig.HERMES_HOST)
            .withAppName(getString(R.string.app_name))
            .initialize(this)

        MobileAds.initialize(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs right after super.attachBaseContext because it needs the attached base
        // context. It also runs before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this)
    }
}
