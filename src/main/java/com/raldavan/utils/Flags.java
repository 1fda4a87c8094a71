/*
 * Single-bit int constants meant to be combined with OR, plus an empty source-only annotation. For
 * example, BIT_10 is 1024.
 */
package com.raldavan.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

final public class Flags {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlagDef {
    }

    public static final int BIT_0 = 0x1;
    public static final int BIT_10 = 0x1 << 10;
    public static final int BIT_20 = 0x1 << 20;
    public static final int BIT_30 = 0x1 << 30;
}
