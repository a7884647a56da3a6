/*
 * Kodein creator lambda that constructs a HermesDevice around the untagged Context resolved from
 * the container.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import com.seltalio.hermes.clean.statistics.domain.model.HermesDevice

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object HermesDeviceFactory : (NoArgSimpleBindingKodein<*>) -> HermesDevice {
    override operator fun invoke(kodeinAware: NoArgSimpleBindingKodein<*>): HermesDevice = with(kodeinAware) {
        // A new HermesDevice is made on every invocation; reuse depends on the binding scope.
        HermesDevice(instance<Context>())
    }
}
