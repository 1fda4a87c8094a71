/*
 * Event with one public flag, autoPlay, false until assigned.
 */
package com.raldavan.event;

public class EventOpenCatalog {

    public boolean autoPlay;
}
