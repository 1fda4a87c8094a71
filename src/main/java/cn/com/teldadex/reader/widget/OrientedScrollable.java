/*
 * Combines the orientation and scroll-state contracts and adds NONE, -1, outside both orientation
 * values.
 */
package cn.com.teldadex.reader.widget;

public interface OrientedScrollable extends OrientationProvider, ScrollState {

  int NONE = -1;
}
