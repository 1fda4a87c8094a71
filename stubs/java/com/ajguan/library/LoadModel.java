// Stand-in for EasyRefreshLayout (com.ajguan.library), not served by any registry: the load-more mode.
package com.ajguan.library;

public enum LoadModel {
    /** Load more when the content reaches its end. */
    COMMON_MODEL,
    /** No load-more. */
    NONE
}
