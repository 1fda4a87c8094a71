/*
 * Defers lookup of a DeviceInfoProvider into a function object, so callers can hold it and resolve
 * the provider only when they invoke it.
 */
package cn.com.teldadex.baoyuan.data.log.behavior

import device.DeviceInfoProvider
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the provider from Koin's root scope when invoked
class DeviceLogInjection(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DeviceInfoProvider {
    override fun invoke(): DeviceInfoProvider {
        // Each call repeats the lookup, and a null qualifier or parameter factory is passed
        // through unchanged.
        return thisInject.getKoin().get(
            qualifier = qualifier,
            clazz = DeviceInfoProvider::class,
            parameters = parameters
        )
    }
}
