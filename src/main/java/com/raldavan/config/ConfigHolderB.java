/*
 * Empty final class that declares no fields, methods or behavior.
 */
package com.raldavan.config;

public final class ConfigHolderB {
}
