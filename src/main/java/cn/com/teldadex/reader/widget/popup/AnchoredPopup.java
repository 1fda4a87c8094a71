/*
 * Contract for popups shown against an anchor view and rectangle, plus integer codes for the
 * placement side and the alignment; the two code sets reuse the values 0 to 5.
 */
package cn.com.teldadex.reader.widget.popup;

import android.graphics.Rect;
import android.view.View;

public interface AnchoredPopup {
    void showAt(View anchor, Rect anchorBounds, boolean clampToScreen);
    void showAtDefault(View anchor, Rect anchorBounds);
    void releaseSnapshot();

    int POSITION_LEFT = 0;
    int POSITION_RIGHT = 1;
    int POSITION_CENTER_X = 2;
    int POSITION_BELOW = 3;
    int POSITION_ABOVE = 4;
    int POSITION_CENTER_Y = 5;
    int ALIGN_CENTER_X = 0;
    int ALIGN_START = 1;
    int ALIGN_END = 2;
    int ALIGN_CENTER_Y = 3;
    int ALIGN_TOP = 4;
    int ALIGN_BOTTOM = 5;
}
