/*
 * Asks the resource provider for the next 24-item blog page and appends the results to the player
 * controller's playlist. For example, 48 loaded items request page 3.
 */
package cn.com.teldadex.baoyuan.voice

import cn.com.teldadex.baoyuan.env.ResourceType

/**
 * 请求博客列表更多数据，添加到播放列表中
 * */
private  suspend inline fun requestBokeListMoreData(totalCount:Int,categoryId:Int) {
    // 已加载的页数（每页 24 条）之后的下一页
    resourceProvider.requestMoreData<BokePojo>(page = totalCount/ 24+(if (totalCount % 24 == 0) 0 else 1) + 1,
        category = categoryId,
        type = ResourceType.BOKE,
        size = 24) {boPojoList->
        val mediaItemList = boPojoList.toMediaItems()
        BokePlayerHelper.controller?.addMediaItems(mediaItemList)

    }
}
