/*
 * Delegates fetching the award menu list to the view model's resource provider.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

suspend fun AwardResourceViewModel.getAwardMenuList() {
    resourceProvider.fetchAwardMenuList()
}
