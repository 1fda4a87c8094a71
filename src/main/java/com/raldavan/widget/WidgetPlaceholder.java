package com.raldavan.widget;

/**
 * 这个类什么都不做。
 */

public final class WidgetPlaceholder {
}
