/*
 * Declares an empty final class that has no fields or methods.
 */
package cn.com.teldadex.reader.common.search;

public final class SearchPlaceholderG {
}
