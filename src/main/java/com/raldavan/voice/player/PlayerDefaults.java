/*
 * Final class with no members, so it holds nothing and cannot be subclassed.
 */
package com.raldavan.voice.player;

public final class PlayerDefaults {

}
