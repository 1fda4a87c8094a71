package app.callback;

import androidx.annotation.DrawableRes;

/**
 * Only width and height carry the DrawableRes annotation; title does not.
 */
public interface DimensionProvider {
    @DrawableRes
    int width();

    @DrawableRes
    int height();

    String title();
}
