/*
 * Exposes a suspend function that just forwards to sheetState.c().
 */
package cn.com.teldadex.baoyuan.data

import androidx.compose.material3.SheetState

internal suspend fun showSheetStep3(sheetState: SheetState) = sheetState.c()
