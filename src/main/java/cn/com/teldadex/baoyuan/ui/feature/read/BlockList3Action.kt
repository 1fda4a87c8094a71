/*
 * Asks the view model for this block's resources under instanceId, using 0 in place of a missing
 * id.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.data.remote.dto.BlockInfo

internal fun blockList3Action(
    viewModel: ReadHomeViewModel,
    instanceId: Int,
    block: BlockInfo.BlockBean,
) {
    viewModel.requestBlockResources(instanceId, block.id ?: 0)
}
