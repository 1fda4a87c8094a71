/*
 * Requests up to fifty ranked entries of one resource type through the view model's resource
 * provider.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.env.ResourceType

internal suspend fun rankResourceInfoRequest(vm: RankResourceViewModel, resourceType: ResourceType) {
    vm.resourceProvider.requestRankList(
        type = resourceType.type,
        limit = 50
    )
}
