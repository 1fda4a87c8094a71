/*
 * Declares an axis as HORIZONTAL or VERTICAL; NestedScrollableHost reads it from its nearest
 * implementing ancestor.
 */
package cn.com.teldadex.reader.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OrientationProvider {

  int HORIZONTAL = 0;
  int VERTICAL = 1;

  @Retention(RetentionPolicy.SOURCE)
  @interface OrientationDef {
  }

  int getOrientation();
}
