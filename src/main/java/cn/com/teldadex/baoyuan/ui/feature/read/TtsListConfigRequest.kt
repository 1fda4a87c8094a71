/*
 * Triggers the user repository's TTS list fetch; nothing is returned.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** 拉取 TTS 配置列表。 */
internal class TtsListConfigRequest(private val viewModel: BookReadViewModel) {
    suspend fun run() {
        viewModel.userRepository.fetchTtsList()
    }
}
