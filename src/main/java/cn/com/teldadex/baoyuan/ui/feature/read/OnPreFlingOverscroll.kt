/*
 * Animates the overscroll offset back to 0 with a spring of damping ratio 1 and stiffness 200, and
 * suspends until it settles.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun onPreFlingOverscroll(overscrollOffsetX: Animatable<Float, AnimationVector1D>) {
    overscrollOffsetX.animateTo(0f, spring(1f, 200f))
}
