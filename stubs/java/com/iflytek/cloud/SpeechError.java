// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves and whose
// native libmsc cannot load on the JVM. There is no recognition engine: listening reports an error.
package com.iflytek.cloud;

/** A recognition failure: an error code and its description. */
public class SpeechError extends Exception {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    /** The description, followed by the code when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "(错误码:" + errorCode + ")" : description;
    }
}
