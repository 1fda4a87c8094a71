/*
 * Holder with one public int state, zero until assigned.
 */
package com.raldavan.event;

/**
 * desc   : 播放器屏幕按钮出现state
 */
public class EventPlayerMenuState {
    public int playerState;
}
