/*
 * Delegates a tag's resource page fetch to the resource provider, passing page and rows unchanged.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

suspend fun AwardResourceViewModel.getResourceListByTagId(tagId: Int, page: Int, rows: Int) {
    resourceProvider.fetchResourceListByTagId(tagId,page,rows)
}
