/*
 * Passes one theme id, unchanged, to the user repository in a single suspending call.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** Epub 主题持久化。 */
internal class EpubThemeSaver(
    private val viewModel: BookReadViewModel,
    private val themeId: String
) {
    suspend fun run() {
        viewModel.userRepository.saveEpubTheme(themeId)
    }
}
