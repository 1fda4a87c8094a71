/*
 * Points an EPubReadView at the loaded book and restyles it. CSS variables for text color, font
 * size, column count and script variant are stored on the view and pushed into each existing page
 * web view. Pages are then reloaded, and the adapter receives the book's usable spine entries.
 * Nothing happens unless both the book and an EPubReadView are present.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import android.content.res.Resources
import android.graphics.Color
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import appres.Colors
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.reader.widget.EPubReadView
import cn.com.teldadex.reader.widget.WebRenderView
import epubdata.EpubBook
import readerres.ViewIds
import textutil.StringChecks

internal fun applyEpubReaderSettings(
    resources: Resources,
    epub: State<EpubBook?>,
    readerView: MutableState<View?>,
    isReaderReady: MutableState<Boolean>,
    onTab: () -> Unit,
    viewModel: BookReadViewModel,
    issueDetail: IssueInfo
) {
    val epubValue = epub.value ?: return
    val epubReadView = readerView.value as? EPubReadView ?: return
    // Marks the reader not ready before reconfiguring; the jump helpers check this flag and ignore
    // requests while it is false.
    isReaderReady.value = false
    (readerView.value as? EPubReadView)?.apply {
        this.setOffscreenPageLimit(1)
    }
    val attrs = HashMap<String, String>().apply {
        // The color becomes an rgba string whose alpha is Color.alpha's 0–255 value, so opaque
        // black gives rgba(0, 0, 0, 255).
        val intColor = resources.getColor(Colors.black)
        val red = Color.red(intColor)
        val green = Color.green(intColor)
        val blue = Color.blue(intColor)
        val alpha = Color.alpha(intColor)
        put("--BKR__textColor", "rgba($red, $green, $blue, $alpha)")
        put("--BKR__fontSize", "100%") // 文字不放大
        put("--BKR__colCount", "1") // 单列显示
        put("--BKR__fontVariant", "simplified") // 简体输出，不显示繁体
    }

    (readerView.value as? EPubReadView)?.apply {
        val listener = EpubLoadListener(
            isReaderReady,
            onTab,
            readerView,
            viewModel,
            issueDetail,
            readerView.value!! as EPubReadView
        )
        epubBook = epubValue
        loadListener = listener
        setPagerMode(0)
        pageLimit = Math.max(0, Int.MAX_VALUE)
        // pixel font sizes are converted to density-independent values
        attrs["--BKR__fontSize"]?.takeIf { it.endsWith("px") }?.let { srcFontSize ->
            try {
                // Strips the two-character px suffix and divides by display density, so 48px at
                // density 3.0 becomes 16px; non-numeric values are left unchanged.
                val intFontSize = srcFontSize.substring(0, srcFontSize.length - 2).toInt()
                val v2 = intFontSize / this.resources.displayMetrics.density
                val snapshotValue = v2.toInt()
                val targetValue = "${snapshotValue}px"
                attrs.put("--BKR__fontSize", targetValue)
            } catch (e: NumberFormatException) {
            }
        }
        // Stored variables cover pages created later; existing pages' WebRenderViews are updated
        // directly below.
        styleVariables.putAll(attrs)
        val hasGutter = attrs.containsKey("--BKR__pageGutter")
        val childCount = pageContainer.childCount
        for (i in 0 until childCount) {
            val webContainerView = pageContainer.getChildAt(i) ?: continue
            val webView = webContainerView.findViewById<WebRenderView>(ViewIds.webView)
            webView.updateStyleVariables(attrs)
        }
        if (hasGutter) {
            attrs["--BKR__pageGutter"]?.takeIf { it.length > 2 }?.let { value ->
                try {
                    // A gutter of 12px becomes 24 pixels of top and bottom padding; malformed
                    // values only print a stack trace.
                    val pxValue = value.substring(0, value.length - 2).toInt() * 2
                    this.setPadding(0, pxValue, 0, pxValue)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
        // Pages reload and return to the current locator, if any, so the reading position survives
        // restyling.
        refreshStyles()
        reloadPages()
        positionState.currentLocator?.let { locator ->
            goTo(locator)
        }
        // keep only spine entries that resolve to a manifest item with an id and href
        val spineItemRefs = ArrayList(epubValue.opf.spine.getItemRefs())
        val iterator = spineItemRefs.iterator()
        while(iterator.hasNext()) {
            val ref = iterator.next()
            val item = epubValue.itemsById[ref.idRef]
            if (item == null || StringChecks.isBlank(item.getId()) || StringChecks.isBlank(item.href)) {
                iterator.remove()
            }
        }
        // Entries are appended to the adapter's list rather than replacing it, and the observer is
        // notified.
        pageAdapter.itemRefs.addAll(spineItemRefs)
        pageAdapter.dataObserver.notifyChanged()
    }
}
