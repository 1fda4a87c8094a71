package app.callback;

import b.s_2;

/**
 * Only width and height carry the s_2 annotation; title does not.
 */
public interface DimensionProvider {
    @s_2
    int width();

    @s_2
    int height();

    String title();
}
