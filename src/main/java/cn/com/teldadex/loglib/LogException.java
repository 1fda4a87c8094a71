/*
 * Checked exception thrown when a log sink fails to initialise.
 */
package cn.com.teldadex.loglib;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
