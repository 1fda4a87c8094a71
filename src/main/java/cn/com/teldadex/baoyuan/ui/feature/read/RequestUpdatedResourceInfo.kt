/*
 * Asks the view model's resource provider for updated info, passing the resource type's type
 * value.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.env.ResourceType

suspend fun requestUpdatedResourceInfo(
    viewmodel: UpdatedResourceViewModel,
    resourceType: ResourceType,
) {
    viewmodel.resourceProvider.fetchUpdatedResourceInfo(resourceType.type)
}
