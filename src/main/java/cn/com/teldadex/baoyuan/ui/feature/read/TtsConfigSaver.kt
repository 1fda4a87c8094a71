/*
 * Hands one TTSConfig object to the user repository in a single suspending call.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.data.remote.dto.TTSConfig

/** TTS 配置落盘。 */
internal class TtsConfigSaver(
    private val viewModel: BookReadViewModel,
    private val ttsConfig: TTSConfig
) {
    suspend fun run() {
        viewModel.userRepository.saveTtsConfig(ttsConfig)
    }
}
