/*
 * Numbers the four arrow sides 1 to 4; BubbleLayout treats 0 as no arrow.
 */
package cn.com.teldadex.reader.widget.bubble;

public interface ArrowDirection {
    int TOP = 1;
    int RIGHT = 2;
    int BOTTOM = 3;
    int LEFT = 4;

    @interface ArrowDirectionDef {
    }
}
