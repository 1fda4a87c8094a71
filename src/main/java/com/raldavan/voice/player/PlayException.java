/*
 * Checked exception that VoicePlayer throws when it has no bound service or no current audio;
 * listeners get its code and text through onPlayerError. The text is kept in its own field and
 * read through getMsg.
 */
package com.raldavan.voice.player;

/**
 * Exception
 */

public class PlayException extends Exception {

    /**
     * 播放列表为空的错误Code
     */
    public static final int ERROR_EMPTY_PLAYLIST = 1000;

    public static final int ERROR_PLAYER_STATE = 2000;

    public static final int ERROR_UNKNOWN = 3000;

    /**
     * 错误Code
     */
    private final int errorCode;

    /**
     * 错误信息
     */
    private final String message;

    /**
     * @param errorCode Error Code
     * @param msg       Error message
     */
    public PlayException(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.message = msg;
    }

    public String getMsg() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // For code 1000 and message "x" this gives "Play Error =>1000,x".
        return "Play Error =>" + errorCode + "," + message;
    }
}
