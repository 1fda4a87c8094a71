/*
 * Runs c on the sheet state, then calls onEquityClick once it returns.
 */
package cn.com.teldadex.baoyuan.ui.dialog

import androidx.compose.material3.SheetState

internal suspend fun vipBuyModalBottomSheetEffect(sheetState: SheetState, onEquityClick: () -> Unit) {
    sheetState.c()
    onEquityClick()
}
