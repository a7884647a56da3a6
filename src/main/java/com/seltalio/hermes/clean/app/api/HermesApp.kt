/*
 * Keeps the SDK's host, app name, app token and entity id in a process-wide singleton, each set by
 * a chained with* call that returns the same object. initialize must run after all four are set.
 * It copies them, along with the package's version name and code, into ApplicationDataSource, then
 * schedules DailySynchronizationService.
 */
package com.seltalio.hermes.clean.app.api

import android.content.Context
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.synchro.service.DailySynchronizationService
import org.kodein.di.generic.instance

object HermesApp {

    /**
     * Each value starts empty and can only change through its with* method, so leaving one unset
     * makes initialize throw.
     */
    var host: String = ""
        private set

    var appName: String = ""
        private set

    var appToken: String = ""
        private set

    var entityId: String = ""
        private set

    fun withHost(host: String): HermesApp {
        this.host = host
        return this
    }

    fun withAppName(appName: String): HermesApp {
        this.appName = appName
        return this
    }

    fun withAppToken(appToken: String): HermesApp {
        this.appToken = appToken
        return this
    }

    fun withEntityId(entityId: String): HermesApp {
        this.entityId = entityId
        return this
    }

    fun initialize(context: Context) {
        // Nothing is stored or scheduled if any value is empty; for example, skipping withEntityId
        // throws here.
        if (host.isEmpty() || appToken.isEmpty() || entityId.isEmpty() || appName.isEmpty())
            throw ExceptionInInitializerError("You should initialize host, appToken, appName and entity id")

        val kodein = KodeinInjection(context).kodein
        val appDataSource: ApplicationDataSource by kodein.instance()
        appDataSource.appToken = appToken
        appDataSource.entityId = entityId
        appDataSource.host = host
        appDataSource.appName = appName

        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        appDataSource.versionName = packageInfo.versionName
        // The version code is stored as decimal text, so 42 becomes "42".
        appDataSource.versionCode = packageInfo.versionCode.toString()

        DailySynchronizationService(context).schedule()
    }
}
