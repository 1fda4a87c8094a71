/*
 * Marker event with no data; its type alone is the signal.
 */
package com.raldavan.event;

public class HomeTabChangeEvent {
}
