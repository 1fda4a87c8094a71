/*
 * Declares an empty final class with no declared members.
 */
package com.raldavan.jsbridge;

public final class BridgeLogTags {
}
