/*
 * Subclasses FileProvider without changes, giving the app its own provider class to register.
 */
package com.raldavan.provider;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {

}
