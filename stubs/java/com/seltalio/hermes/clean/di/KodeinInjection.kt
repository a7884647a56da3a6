// Stands in for the SDK's own DI container, di/KodeinInjection.2.kt, until di/ joins the build
// (a later issue): only so that app/api/HermesApp, which base/data/remote/Converters reads the host
// from, compiles. It builds no container. Remove this file when di/ is in the build.
package com.seltalio.hermes.clean.di

import android.content.Context
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

class KodeinInjection(context: Context) : KodeinAware {
    override val kodein: Kodein
        get() = throw UnsupportedOperationException("The Hermes SDK's DI container (di/) is not yet in the build")
}
