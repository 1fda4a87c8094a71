/*
 * Declares an empty final class; it has no members and cannot be subclassed.
 */
package cn.com.teldadex.reader.widget.popup;

public final class PopupBuilder {
}
