/*
 * Sets the EPUB reader view's text size percent to the given font size, doing nothing until both
 * the book and an EPubReadView are available.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import android.view.View
import androidx.compose.runtime.State
import cn.com.teldadex.reader.widget.EPubReadView
import epubdata.EpubBook

internal fun applyEpubFontSize(
    epub: State<EpubBook?>,
    readerView: State<View?>,
    fontSize: Int
) {
    val epubValue = epub.value ?: return
    val epubReadView = readerView.value as? EPubReadView ?: return
    (readerView.value as? EPubReadView)?.apply {
        setTextSizePercent(fontSize)
    }
}
