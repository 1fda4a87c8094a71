/*
 * Holds one radio programme as received, with a nested Radio for its station. Nothing is
 * validated, so absent numbers stay 0 and absent strings or the station stay null.
 */
package com.raldavan.model.voice;

/**
 * A radio programme: its own id/name/intro/icon/play url, and the radio station it belongs to.
 */
public class RadioModel {
    private int id;
    /**
     * The station id is kept at top level; the nested Radio's own id has no getter.
     */
    private int radio_id;
    private String name;
    private String intro;
    private String icon;
    private String playurl;
    private Radio radio;

    public int getId() {
        return id;
    }

    public int getRadio_id() {
        return radio_id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getIcon() {
        return icon;
    }

    public String getPlayurl() {
        return playurl;
    }

    public Radio getRadio() {
        return radio;
    }

    /** The radio station. */
    public static class Radio {
        private int id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
