/*
 * Declares an empty public class that has no fields or methods.
 */
package cn.com.teldadex.reader.common.search;

public class SearchPlaceholderA {
}
