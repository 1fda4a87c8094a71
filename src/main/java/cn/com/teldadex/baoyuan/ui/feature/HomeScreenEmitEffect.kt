/*
 * Publishes a TabSwitchEvent built from the item's navType through AppUtil.tabSwitchEvents.
 */
package cn.com.teldadex.baoyuan.ui.feature

import cn.com.teldadex.baoyuan.util.AppUtil
import cn.com.teldadex.baoyuan.util.TabSwitchEvent

internal suspend fun homeScreenEmitEffect(item: HomeNavItem) {
        AppUtil.tabSwitchEvents.emit(TabSwitchEvent(item.navType))
    }
