package app.callback;

/**
 * 类描述：分页点改变接口  <br>
 */
public interface PositionListener {
    /**
     * Receives the page value as an int, despite the parameter name.
     */
    void onPageChanged(int text);

    void onPageSelected(int text);

}
