/*
 * Moves the EPUB reader to a table-of-contents nav point once the reader is ready. The part of the
 * nav point's src before any '#' is resolved against the content base path and matched to a
 * manifest item. That item becomes a locator that carries the fragment.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.teldadex.reader.epub.model.el.NavPoint
import cn.com.teldadex.reader.widget.EPubReadView
import epubdata.EpubBook
import pathutil.PathUtils
import textutil.StringChecks

internal fun jumpToEpubNavPoint(
    epub: State<EpubBook?>,
    readerView: State<View?>,
    isReaderReady: MutableState<Boolean>,
    navPoint: NavPoint?
) {
    val epubValue = epub.value ?: return
    val epubReadView = readerView.value as? EPubReadView ?: return
    // Requests that arrive before the reader is ready are dropped, not queued.
    if (!isReaderReady.value) {
        return
    }
    navPoint?.let { point ->
        (readerView.value as? EPubReadView)?.let { E ->
            val bookLoadInfo = E.epubBook!!
            // find the manifest item whose path prefixes the nav point's target file
            val item = point.getContent()?.src?.takeIf { !StringChecks.isBlank(it) }?.let { src ->
                val arr = src.split("#", limit = 2)
                val opfPath = arr[0]
                PathUtils.normalize(bookLoadInfo.getContentBasePath() + "/" + opfPath)
            }?.let { filePath ->
                bookLoadInfo.opf.manifest?.firstOrNull { manifestItem ->
                    filePath.startsWith(
                        PathUtils.normalize(bookLoadInfo.getManifestBasePath() + "/" + manifestItem.href)
                    )
                }
            }
            // item is the first manifest item whose normalized path prefixes the target; when none
            // matches, no jump happens.
            item?.let {
                val locator = EPubReadView.createLocator(E.epubBook!!, item)
                point.getContent()?.src?.let { src ->
                    val arr = src.split("#", limit = 2)
                    // For src chapter1.xhtml#sec2, the fragment sec2 is set on the locator's
                    // position.
                    if (arr.size > 1) {
                        locator.position.fragment = arr[1]
                    }
                }
                E.goTo(locator)
            }
        }
    }
}
