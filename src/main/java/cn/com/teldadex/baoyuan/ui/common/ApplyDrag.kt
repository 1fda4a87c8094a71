package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset

/**
 * Apply a drag [dragAmount] to both [offsetX] and [offsetY] snap targets.
 */
suspend fun applyDrag(
    offsetX: Animatable<Float, *>,
    dragAmount: Offset,
    offsetY: Animatable<Float, *>,
) {
    // Moves instantly, with no animation or bounds; settleOffsets brings the values back into
    // range.
    offsetX.snapTo(offsetX.value + dragAmount.x)
    offsetY.snapTo(offsetY.value + dragAmount.y)
}
