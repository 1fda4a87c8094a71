package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Collapse after a 5 s delay if still expanded.
 * Animates [offsetX] back to 0 when it is positive.
 */
suspend fun collapseAfterDelay(
    offsetX: Animatable<Float, AnimationVector1D>,
    coroutineScope: CoroutineScope,
    isExpanded: MutableState<Boolean>,
) {
    delay(5_000)
    // When no longer expanded after the wait, nothing changes.
    if (isExpanded.value) {
        // Animate the offset back to 0 while it is still positive
        if (offsetX.value > 0f) {
            // Launched separately so the spring runs alongside the collapse instead of holding it
            // up.
            coroutineScope.launch {
                offsetX.animateTo(
                    targetValue = 0f,
                    animationSpec = spring(dampingRatio = 0.75f)
                )
            }
        }
        isExpanded.value = false
    }
}
