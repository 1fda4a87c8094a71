/*
 * Two parallel sets of colour codes with equal values, e.g. GREEN and PAPER_GREEN are both 1.
 */
package com.raldavan.config;

public class ConfigColor {

    public final static int WHITE = 0;
    public final static int GREEN = 1;
    public final static int PINK = 2;
    public final static int BLUE = 3;
    public final static int GRAY = 4;

    //阅读皮肤
    public final static int PAPER_WHITE = 0;
    public final static int PAPER_GREEN = 1;
    public final static int PAPER_PINK = 2;
    public final static int PAPER_BLUE = 3;
    public final static int PAPER_GRAY = 4;

}
