package app.callback;

import androidx.annotation.DimenRes;

/**
 * Only width and height carry the DimenRes annotation; title does not.
 */
public interface DimensionProvider {
    @DimenRes
    int width();

    @DimenRes
    int height();

    String title();
}
