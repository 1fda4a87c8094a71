/*
 * Composable that triggers loading of one block's resource info and draws nothing.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun BlockMoreScreen(
    viewModel: BlockMoreViewModel,
    instanceId: Int,
    blockId: Int,
) {
    // Reruns the request whenever either id changes.
    LaunchedEffect(instanceId, blockId) {
        viewModel.requestBlockResourceInfo(instanceId, blockId)
    }
}
