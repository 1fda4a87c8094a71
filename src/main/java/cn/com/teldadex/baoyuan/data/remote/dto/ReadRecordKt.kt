/*
 * Converts a ReadRecord into a reader Locator, returning null unless both chapterId and sentenceId
 * are present.
 */
@file:JvmName("ReadRecordKt")

package cn.com.teldadex.baoyuan.data.remote.dto

import cn.com.teldadex.reader.common.location.Locator

fun ReadRecord.genLocator(): Locator? {
    return if (chapterId != null && sentenceId != null) {
        val locations = Locator.Locations()
        // The sentence id goes into the first HTContext, and the other two carry empty strings.
        val text = Locator.Text(
            Locator.Text.HTContext(0, null, sentenceId),
            Locator.Text.HTContext(0, null, ""),
            Locator.Text.HTContext(0, null, ""),
        )
        Locator().apply {
            href = chapterId
            type = "application/xhtml+xml"
            title = ""
            this.locations = locations
            this.text = text
        }
    } else null
}
