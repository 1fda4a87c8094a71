/*
 * Jumps the pager, without animation, to the first menu entry whose type equals the issue resource
 * type.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import cn.com.teldadex.baoyuan.data.remote.dto.MenuInfo
import cn.com.teldadex.baoyuan.env.ResourceType

private suspend fun scrollToIssuePage(
    menuList: MutableState<List<MenuInfo>>,
    pageState: PagerState
) {
    // indexOfFirst gives -1 when no entry matches, and that value is passed on unchanged.
    val itemInfoIndex = menuList.value.indexOfFirst { it.type == ResourceType.ISSUE.type }
    pageState.scrollToPage(itemInfoIndex)
}
