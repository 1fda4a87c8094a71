/*
 * Declares a final class that has no fields or methods.
 */
package cn.com.teldadex.reader;

public final class ReaderUtils {

}
