package cn.com.teldadex.baoyuan.util

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

object NetChecker {

    // Re-checks every 2 seconds until the network is available or the retries run out
    private suspend fun awaitNetCheck(
        isNetAvailable: Ref.BooleanRef,
        retry: Ref.IntRef,
    ) = isNetAvailable.run {
        while (true) {
            element = check()
            if (element) break
            delay(2000)
            // With retry at 3, at most three checks run, and a final failed check still waits
            // before giving up.
            if (--retry.element <= 0 || element) break
        }
        element
    }
}
