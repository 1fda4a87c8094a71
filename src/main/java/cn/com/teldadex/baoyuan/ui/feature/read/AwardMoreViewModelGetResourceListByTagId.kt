/*
 * Delegates a paged resource fetch for a tag to the resource provider.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

suspend fun AwardMoreViewModel.getResourceListByTagId(tagId: Int, page: Int, rows: Int) {
    resourceProvider.fetchResourceListByTagId(tagId,page,rows)
}
