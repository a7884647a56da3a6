/*
 * Configures a Kodein main builder by registering five bindings directly and then importing the
 * feature modules held by the given KodeinInjection. Each direct binding pairs a type key with a
 * creator and with the builder's own context type, scope or container builder, so it only works
 * inside invoke while the builder is live. Every import forbids overriding, so a key bound twice,
 * whether across modules or against a direct binding, makes container construction fail.
 */
package com.seltalio.hermes.clean.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.EagerSingleton
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

internal class KodeinInjectionKodeinBuilder(private val injection: KodeinInjection)  : Function1<Kodein.MainBuilder, Unit> {

    override fun invoke(p1: Kodein.MainBuilder) {
        val bind = p1.Bind(TT(KodeinBindType1()),tag = null,overrides = null)
        // Provider binding: KodeinProviderFunction receives this builder object and is called
        // again on every retrieval, so each lookup yields a new value.
        bind.with(Provider(
                p1.contextType,
                TT(KodeinProviderType()),
                KodeinProviderFunction(this)))
        val bind2 = p1.Bind(TT(KodeinBindType2()),tag = null,overrides = null)
        // Eager singleton: it is created once when the container is built rather than on first
        // request, so a failure in KodeinEagerFunction surfaces at startup.
        bind2.with(EagerSingleton(
                p1.containerBuilder,
                TT(KodeinEagerType()),
                KodeinEagerFunction))
        val bind3 = p1.Bind(TT(KodeinBindType3()),tag = null,overrides = null)
        // Scoped singleton: one instance per scope context, created on first retrieval. The next
        // two bindings follow the same pattern with their own type and creator.
        bind3.with(Singleton(
                p1.scope,
                p1.contextType,
                TT(KodeinSingletonType1()),
                null,
                true,
                KodeinScopedFunction1))
        val bind4 = p1.Bind(TT(KodeinBindType4()),tag = null,overrides = null)
        bind4.with(Singleton(
                p1.scope,
                p1.contextType,
                TT(KodeinSingletonType2()),
                null,
                true,
                KodeinScopedFunction2))
        val bind5 = p1.Bind(TT(KodeinBindType5()),tag = null,overrides = null)
        bind5.with(Singleton(
                p1.scope,
                p1.contextType,
                TT(KodeinSingletonType3()),
                null,
                true,
                KodeinScopedFunction3))
        return p1.run {
            import(injection.appointments, allowOverride = false)
            import(injection.authentication, allowOverride = false)
            import(injection.firebase, allowOverride = false)
            import(injection.contentOwners, allowOverride = false)
            import(injection.entities, allowOverride = false)
            import(injection.events, allowOverride = false)
            import(injection.files, allowOverride = false)
            import(injection.forms, allowOverride = false)
            import(injection.inbox, allowOverride = false)
            import(injection.incidences, allowOverride = false)
            import(injection.menu, allowOverride = false)
            import(injection.news, allowOverride = false)
            import(injection.resources, allowOverride = false)
            import(injection.session, allowOverride = false)
            import(injection.statistics, allowOverride = false)
            import(injection.synchro, allowOverride = false)
            import(injection.user, allowOverride = false)
            import(injection.weather, allowOverride = false)
            import(injection.workOrders, allowOverride = false)
        }
    }
}
