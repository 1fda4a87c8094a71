/*
 * Defines scroll phases IDLE, DRAGGING and SETTLING as 0, 1 and 2, plus a source-only marker
 * annotation.
 */
package cn.com.teldadex.reader.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ScrollState {

  int IDLE = 0;
  int DRAGGING = 1;
  int SETTLING = 2;

  @Retention(RetentionPolicy.SOURCE)
  @interface ScrollStateDef {
  }
}
