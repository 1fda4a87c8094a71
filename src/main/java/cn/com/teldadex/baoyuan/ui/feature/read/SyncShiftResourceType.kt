/*
 * Prints the shift resource type to standard output, then copies that same value into the view
 * model's resourceTypeFlow.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.env.ResourceType

internal fun syncShiftResourceType(
    viewModel: ReadHomeViewModel,
    shiftResourceType: State<ResourceType>,
) {
    println("shiftResourceType:" + shiftResourceType.value)
    viewModel.resourceTypeFlow.value = shiftResourceType.value
}
