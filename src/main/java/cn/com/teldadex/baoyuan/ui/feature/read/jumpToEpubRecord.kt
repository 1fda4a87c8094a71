/*
 * Moves the EPUB reader to the position stored in a reading record, once the book, view and record
 * exist and the reader is ready.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.remote.dto.ReadRecord
import cn.com.teldadex.baoyuan.data.remote.dto.genLocator
import cn.com.teldadex.reader.widget.EPubReadView
import epubdata.EpubBook
import java.util.concurrent.CancellationException

internal fun jumpToEpubRecord(
    epub: State<EpubBook?>,
    readerView: State<View?>,
    isReaderReady: MutableState<Boolean>,
    readRecord: ReadRecord?
) {
    val epubValue = epub.value ?: return
    val epubReadView = readerView.value as? EPubReadView ?: return
    val record = readRecord ?: return
    if (!isReaderReady.value) {
        return
    }
    // A record that yields no locator is skipped; cancellation is rethrown, while any other
    // failure is only printed so the reader stays open.
    try {
        val locator = record.genLocator() ?: return
        (readerView.value as? EPubReadView)?.let { E ->
            E.goTo(locator)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        println("Throwable Error: $e")
        println("epub阅读记录跳转失败${e.message}")
    }
}
