/*
 * Declares an empty public class that has no fields or methods.
 */
package cn.com.teldadex.reader.epub.model.el;

public class Bindings {
}
