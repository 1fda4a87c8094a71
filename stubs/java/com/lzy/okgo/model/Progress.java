// Stand-in for OkGo 3 (com.lzy.net:okgo), which no registry serves. Requests run on OkHttp.
package com.lzy.okgo.model;

import java.io.Serializable;

/** The state of one download, as saved in the download table. */
public class Progress implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** Downloaded share, 0 to 1. */
    public float fraction;
    /** Size in bytes, -1 while unknown. */
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public Serializable extra1;
    /** Why the download failed; not saved with the rest. */
    public transient Throwable exception;
}
