/*
 * Applies a theme to the EPUB reader view by converting the theme's Compose background and font
 * colors to ARGB ints, but only when both the book and an EPubReadView exist.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import android.view.View
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.toArgb
import cn.com.teldadex.baoyuan.env.EpubTheme
import cn.com.teldadex.reader.widget.EPubReadView
import epubdata.EpubBook

internal fun applyEpubTheme(
    epub: State<EpubBook?>,
    readerView: State<View?>,
    theme: EpubTheme
) {
    val epubValue = epub.value ?: return
    val epubReadView = readerView.value as? EPubReadView ?: return
    (readerView.value as? EPubReadView)?.apply {
        setBackgroundColor(theme.bgColor.toArgb())
    }
    (readerView.value as? EPubReadView)?.apply {
        setTextColor(theme.fontColor.toArgb())
    }
}
