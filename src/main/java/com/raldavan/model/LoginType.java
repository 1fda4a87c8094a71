/*
 * Holds three int codes for login methods, plus a marker annotation kept only in source.
 */
package com.raldavan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginType {
    public static final int LOGIN_METHOD_TYPE_BOOKAN = 1;
    public static final int LOGIN_METHOD_TYPE_THIRD = 2;
    public static final int LOGIN_METHOD_TYPE_CARSI = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginMethodType {
    }
}
