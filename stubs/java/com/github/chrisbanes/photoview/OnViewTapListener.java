// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not served by any registry: a single tap on the view.
package com.github.chrisbanes.photoview;

public interface OnViewTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
}
