/*
 * Loads one page through onApi, recording progress in this load state and in the page counter.
 */
package cn.com.teldadex.baoyuan.ui

import cn.com.teldadex.baoyuan.data.LoadType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

suspend fun <T> MutableStateFlow<LoadType>.requestListApi(
    isRest: Boolean,
    page: MutableStateFlow<Int>,
    pageSize: Int,
    onApi: suspend (page: Int, pageSize: Int) -> Result<List<T>>,
) {
    if (isRest) update { LoadType.LOAD_REFRESH }
    else {
        if (value != LoadType.LOAD_NO_DATA) update { LoadType.LOAD_MORE }
    }

    if (isRest) page.update { 1 }

    // On success, page advances: a full page (20 of 20) sets LOAD_END and a short one (12) sets
    // LOAD_NO_DATA. On failure, page stays and LOAD_FAIL is set.
    onApi.invoke(page.value, pageSize).fold(
        {
            page.update { page.value + 1 }
            if (it?.size == pageSize) update { LoadType.LOAD_END } else update { LoadType.LOAD_NO_DATA }
        }, {
            update { LoadType.LOAD_FAIL }
        }
    )

}
