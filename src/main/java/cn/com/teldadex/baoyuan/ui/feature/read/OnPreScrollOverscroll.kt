/*
 * Jumps the overscroll offset to newOffset through snapTo. Any animation in progress ends and no
 * animation runs.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun onPreScrollOverscroll(
    overscrollOffsetX: Animatable<Float, AnimationVector1D>,
    newOffset: Float,
) {
    overscrollOffsetX.snapTo(newOffset)
}
