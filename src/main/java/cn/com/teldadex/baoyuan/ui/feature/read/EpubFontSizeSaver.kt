/*
 * Hands one font size, unchanged, to the user repository in a single suspending call.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** Epub 字号持久化。 */
internal class EpubFontSizeSaver(
    private val viewModel: BookReadViewModel,
    private val fontSize: Int
) {
    suspend fun run() {
        viewModel.userRepository.saveEpubFontSize(fontSize)
    }
}
