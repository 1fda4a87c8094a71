// Stand-in for FloatingView (com.dk.floatingview), not served by any registry: the app-wide floating player
// button. The app only ever asks it to hide, and never adds a floating view, so hiding has nothing to take down.
package com.dk.floatingview;

public class FloatingView {

    private static volatile FloatingView instance;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    public void hide() {
    }
}
