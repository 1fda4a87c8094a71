/*
 * IntDef limiting direction arguments to AnchoredPopup's six POSITION_ codes, values 0 to 5.
 */
package cn.com.teldadex.reader.widget.popup;

import androidx.annotation.IntDef;

@IntDef({AnchoredPopup.POSITION_LEFT, AnchoredPopup.POSITION_RIGHT, AnchoredPopup.POSITION_CENTER_X,
        AnchoredPopup.POSITION_ABOVE, AnchoredPopup.POSITION_BELOW, AnchoredPopup.POSITION_CENTER_Y,
})
public @interface PopupDirection {} // 弹窗出现的位置
