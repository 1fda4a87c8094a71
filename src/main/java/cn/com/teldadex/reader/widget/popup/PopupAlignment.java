/*
 * IntDef limiting alignment arguments to AnchoredPopup's six ALIGN_ codes, values 0 to 5.
 */
package cn.com.teldadex.reader.widget.popup;

import androidx.annotation.IntDef;

@IntDef({AnchoredPopup.ALIGN_CENTER_X, AnchoredPopup.ALIGN_START, AnchoredPopup.ALIGN_END,
        AnchoredPopup.ALIGN_CENTER_Y, AnchoredPopup.ALIGN_TOP, AnchoredPopup.ALIGN_BOTTOM
})
public @interface PopupAlignment {} // 弹窗相对锚点的对齐方式
