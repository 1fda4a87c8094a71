/*
 * For each emitted shelf-type list, with an empty list replaced by the defaults, keeps the
 * selected type by matching apiId, or else falls back to the first default type, and passes the
 * choice to both the view model and the Compose state.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shelf

import androidx.compose.runtime.MutableState

internal suspend fun collectShelfType(
    viewmodel: BookShelfViewModel,
    shelfTypeState: MutableState<BookShelfViewModel.ShelfType?>
) {
    viewmodel.repository.observeShelfTypes().collect { list ->
        val apiId = shelfTypeState.value?.apiId

        val finalShelfType = (list.takeIf { it.isNotEmpty() } ?: BookShelfViewModel.defaultShelfTypes)
            .firstOrNull { it.apiId == apiId } ?: BookShelfViewModel.defaultShelfTypes.first()

        viewmodel.updateShelfType(finalShelfType)
        shelfTypeState.value = finalShelfType
    }
}
