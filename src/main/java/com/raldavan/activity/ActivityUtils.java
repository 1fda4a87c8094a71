/*
 * Declares an empty final class with no fields or methods.
 */
package com.raldavan.activity;

public final  class ActivityUtils {

}
