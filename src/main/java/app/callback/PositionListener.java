/*
 * Callback reporting a tab's position when it is selected or reselected.
 */
package app.callback;

/**
 * 类描述：分页点改变接口  <br>
 */
public interface PositionListener {
    void onTabReselect(int position);

    void onTabSelect(int position);

}
