/*
 * Carries a header background alpha and an RGB colour kept as a JSON string, which is parsed into
 * an Rgb on each getRgb call; setters return this for chaining.
 */
package com.raldavan.event;

import com.raldavan.utils.GsonUtils;

public class ChangeUiModel {

    /**
     * Stays -1 until an alpha is set.
     */
    private double headBgAlpha = -1;
    private String rgb;

    public double getHeadBgAlpha() {
        return headBgAlpha;
    }


    public Rgb getRgb() {
        Rgb rgb = null;
        try {
            // Any exception is swallowed, so a null, malformed or unparsable string yields null.
            rgb = GsonUtils.fromJsonString(this.rgb.trim(), Rgb.class);
        } catch (Exception e) {
        }
        return rgb;
    }

    public ChangeUiModel setHeadBgAlpha(double headBgAlpha) {
        this.headBgAlpha = headBgAlpha;
        return this;
    }

    public ChangeUiModel setRgb(String rgb) {

        this.rgb = rgb;
        return this;
    }

    public static class Rgb {
        public Rgb(String r, String g, String b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        String r;
        String g;
        String b;

        /**
         * Channels are stored as text; a null or non-numeric value makes Integer.valueOf throw
         * NumberFormatException.
         */
        public int getB() {
            return Integer.valueOf(b);
        }

        public int getG() {
            return Integer.valueOf(g);
        }

        public int getR() {
            return Integer.valueOf(r);
        }
    }
}
