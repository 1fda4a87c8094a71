/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.raldavan.event;

public class EventPlayerShare {
}
