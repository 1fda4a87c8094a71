/*
 * Copies an order number to the clipboard as plain text, then shows a short confirmation toast.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

import android.content.ClipData
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import com.blankj.utilcode.util.ToastUtils

@Suppress("SameParameterValue")
private suspend fun copyOrderNo(clipboardManager: Clipboard, value: String) {
    // The "orderNo" label only names the clip; value is the text that gets pasted.
    clipboardManager.setClipEntry(ClipEntry(ClipData.newPlainText("orderNo", value)))
    ToastUtils.showShort("复制成功")
}
