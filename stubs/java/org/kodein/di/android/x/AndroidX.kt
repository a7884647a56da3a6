// Stand-in for Kodein-DI 6's AndroidX bindings (org.kodein.di:kodein-di-framework-android-x),
// not served here at any 6.x version; written on the served Kodein 6.5.5 core. It binds the
// Application and its Context, and finds the closest Kodein container around a Fragment.
package org.kodein.di.android.x

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.KodeinPropertyProvider
import org.kodein.di.android.closestKodeinOf
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

/** Binds [app] as the Application and as the Context, the Android instances the app's bindings ask for. */
fun androidXModule(app: Application): Kodein.Module = Kodein.Module("androidXModule") {
    bind<Application>() with instance(app)
    bind<Context>() with instance<Context>(app)
}

/** The container closest to the Fragment that holds the property: a Kodein-aware parent Fragment, else its Activity's. */
fun closestKodein(): KodeinPropertyProvider<Fragment> = KodeinPropertyProvider(::closestKodeinOf)

private fun closestKodeinOf(fragment: Fragment): Kodein {
    var parent = fragment.parentFragment
    while (parent != null) {
        if (parent is KodeinAware) return parent.kodein
        parent = parent.parentFragment
    }
    return closestKodeinOf(fragment.requireContext(), fragment)
}
