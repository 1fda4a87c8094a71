package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.env.ResourceType

fun reloadCategoryResources(
    resType: ResourceType?,
    index: Int,
    viewModel: VideoCategoryListPlayerViewModel,
    categoryId: Int
) {
    resType?.let {
        // Number of 24-item pages needed to reach the item at this index
        val resPage = (index + 1) / 24 + 1
        // For example, index 23 gives page 2. A null type skips the reload.
        viewModel.requestResourceByCategoryId(true, resPage, it, categoryId)
    }
}
