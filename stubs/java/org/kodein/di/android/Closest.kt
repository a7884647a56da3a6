// Stand-in for Kodein-DI 6's Android bindings (org.kodein.di:kodein-di-framework-android-core),
// not served here at any 6.x version; written on the served Kodein 6.5.5 core. It finds the
// closest Kodein container around an Activity or another Context.
package org.kodein.di.android

import android.content.Context
import android.content.ContextWrapper
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import kotlin.reflect.KProperty

/** Gives a property the Kodein container that [find] picks for the object holding it, on first use. */
class KodeinPropertyProvider<in T> internal constructor(private val find: (T) -> Kodein) {
    operator fun provideDelegate(thisRef: T, property: KProperty<*>?): Lazy<Kodein> = lazy { find(thisRef) }
}

/** The container closest to the Context that holds the property: a Kodein-aware Context around it, else the Application. */
fun kodein(): KodeinPropertyProvider<Context> = KodeinPropertyProvider { closestKodeinOf(it, it) }

/** Same as [kodein]. */
fun closestKodein(): KodeinPropertyProvider<Context> = kodein()

/** The container closest to [context], for a property held by any object. */
fun closestKodein(context: Context): KodeinPropertyProvider<Any?> = KodeinPropertyProvider { closestKodeinOf(context, it) }

/**
 * The container of the first Kodein-aware Context among [context] and the Contexts it wraps, then
 * the Application; [holder], the object whose container is being looked up, is passed over.
 */
internal fun closestKodeinOf(context: Context, holder: Any?): Kodein {
    var current: Context? = context
    while (current != null) {
        if (current !== holder && current is KodeinAware) return current.kodein
        current = (current as? ContextWrapper)?.baseContext
    }
    val application = context.applicationContext
    if (application !== holder && application is KodeinAware) return application.kodein
    throw IllegalStateException("No Kodein container found around $context: the Application must be KodeinAware")
}
