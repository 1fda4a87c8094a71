/*
 * Requests the resources of this block under instanceId, sending 0 when the block has no id.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.data.remote.dto.BlockInfo

internal fun blockList1Action(
    viewModel: ReadHomeViewModel,
    instanceId: Int,
    block: BlockInfo.BlockBean,
) {
    viewModel.requestBlockResources(instanceId, block.id ?: 0)
}
