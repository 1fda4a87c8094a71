/*
 * Holder exposing one public File field, with no accessors or checks.
 */
package com.raldavan.event;

import java.io.File;

/**
 * desc   : 用户头像更新event
 */
public class EventHeadImg {
    public File image;
}
