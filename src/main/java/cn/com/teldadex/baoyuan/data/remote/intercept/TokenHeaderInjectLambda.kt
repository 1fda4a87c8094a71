/*
 * Supplies a HeaderSource on demand from the given component's Koin container, so a header
 * interceptor can resolve it lazily.
 */
package cn.com.teldadex.baoyuan.data.remote.intercept

import header.HeaderSource

import kotlin.jvm.internal.Lambda

import org.koin.core.component.KoinComponent

/** Resolves the [HeaderSource] that TokenHeaderInterceptor injects through Koin. */
class TokenHeaderInjectLambda(
    private val thisInject: KoinComponent,
    private val qualifier: bc.a_2?,
    private val parameters: (() -> Any)?
) : Lambda<HeaderSource>(0), () -> HeaderSource {
    /**
     * Looks up again on every call, passing qualifier and parameters through unchanged.
     */
    override operator fun invoke(): HeaderSource =
        thisInject.getKoin().a.d.b(qualifier, HeaderSource::class, parameters)
}
