/*
 * Each of the four bindings follows the same steps: open a Bind for a type token and tag, then
 * attach a Singleton whose creator is one of the factory objects. The three FormDataSource
 * bindings differ only by tag ("cache", "remote", "local"), and FormsWithoutSessionFactory reads
 * those tags when it builds the untagged repository. Creators run on first retrieval, not during
 * this call, so the order of these binds does not set the order of creation.
 */
package com.seltalio.hermes.clean.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.RefMaker
import org.kodein.di.bindings.Singleton

/** Registers the cache, remote and local form data sources and the form repository as singletons. */
internal object FormsModule : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // This single nullable flag is passed to all four Bind calls, leaving overriding
        // unspecified.
        val overrides: Boolean? = null
        val binder = builder.Bind(TT(FormsDataSourceBindType1()), "cache", overrides)
        // The builder is read as the scope source; scope and contextType are re-read for each
        // Singleton.
        val withScope: Kodein.BindBuilder.WithScope<Any?> = builder
        val function = FormsCacheFactory
        // With no RefMaker, each Singleton keeps its instance by Kodein's default holding.
        val ref: RefMaker? = null
        val scope = withScope.scope
        val contextType = withScope.contextType
        val typeToken = TT(FormsSingletonTypeRef1())
        // The true argument is Singleton's sync flag, so creation is synchronized when threads
        // race on first get.
        binder.with(Singleton(scope, contextType, typeToken, ref, true, function))
        // Remote binding: the RemoteFormDataSource built by FormsRemoteFactory, retrievable under
        // the "remote" tag.
        val binder1 = builder.Bind(TT(FormsDataSourceBindType2()), "remote", overrides)
        val function1 = FormsRemoteFactory
        val scope1 = withScope.scope
        val contextType1 = withScope.contextType
        val typeToken1 = TT(FormsSingletonTypeRef2())
        binder1.with(Singleton(scope1, contextType1, typeToken1, ref, true, function1))
        // Local binding under "local"; its factory also needs a SessionDataSource tagged "local"
        // from the container.
        val binder2 = builder.Bind(TT(FormsDataSourceBindType3()), "local", overrides)
        val function2 = FormsLocalFactory
        val scope2 = withScope.scope
        val contextType2 = withScope.contextType
        val typeToken2 = TT(FormsSingletonTypeRef3())
        binder2.with(Singleton(scope2, contextType2, typeToken2, ref, true, function2))
        // The repository binding has no tag; its factory resolves the three tagged sources above,
        // plus a "local" SyncDataSource that this module does not register.
        val binder3 = builder.Bind(TT(FormsBindTypeRef4()), null, overrides)
        val function3 = FormsWithoutSessionFactory
        val scope3 = withScope.scope
        val contextType3 = withScope.contextType
        val typeToken3 = TT(FormsSingletonTypeRef4())
        binder3.with(Singleton(scope3, contextType3, typeToken3, ref, true, function3))
    }
}
