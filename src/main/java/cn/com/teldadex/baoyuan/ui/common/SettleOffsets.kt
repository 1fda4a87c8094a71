/*
 * Clamps the current offsets to targets first, then starts one spring per axis and returns at
 * once, without waiting for either animation to finish.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Settle [offsetX] into [0, [maxX]] and [offsetY] into [[minY], [maxY]] with a
 * medium-bouncy spring animation launched inside [CoroutineScope].
 */
fun CoroutineScope.settleOffsets(
    offsetX: Animatable<Float, *>,
    maxX: Float,
    offsetY: Animatable<Float, *>,
    minY: Float,
    maxY: Float,
) {
    // An offset already in range keeps its own value as target: with maxX 100, 40 stays 40, while
    // 130 springs back to 100.
    val targetX = offsetX.value.coerceIn(0f, maxX)
    val targetY = offsetY.value.coerceIn(minY, maxY)
    launch {
        offsetX.animateTo(
            targetValue = targetX,
            animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        )
    }
    launch {
        offsetY.animateTo(
            targetValue = targetY,
            animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        )
    }
}
