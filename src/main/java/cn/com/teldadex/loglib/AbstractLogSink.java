/*
 * Declares the two logging calls abstract so subclasses implement them while inheriting the
 * interface's init.
 */
package cn.com.teldadex.loglib;

import java.util.Map;

public abstract class AbstractLogSink implements LogSink {

    @Override
    public abstract void log(Map<String, String> content);

    @Override
    public abstract void logAndFlush(Map<String, String> content);
}
