/*
 * Provider that ignores its Kodein receiver and returns the applicationContext of the context held
 * in owner.injection, not a container lookup.
 */
package com.seltalio.hermes.clean.di

import android.content.Context

import org.kodein.di.bindings.NoArgBindingKodein

internal class ApplicationContextFactory(private val owner: KodeinBuilderBlock) : (NoArgBindingKodein<Any>) -> Context {
    override fun invoke(receiver: NoArgBindingKodein<Any>): Context = with(owner.injection) {
        context.applicationContext
    }
}
