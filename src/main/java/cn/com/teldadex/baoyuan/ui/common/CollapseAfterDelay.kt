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
    // When not expanded, returns at once without waiting.
    if (isExpanded.value) {
        // Animate the offset back to 0 while it is still positive
        if (offsetX.value > 0f) {
            // Launched separately so the spring runs alongside the 5 s wait instead of holding it
            // up.
            coroutineScope.launch {
                offsetX.animateTo(
                    targetValue = 0f,
                    animationSpec = spring(dampingRatio = 0.75f)
                )
            }
        }
        delay(5_000)
        // Cleared after the wait whatever its value is by then.
        isExpanded.value = false
    }
}
