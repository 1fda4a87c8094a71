package com.raldavan.model;

/**
 * Answer of org/skin (the organisation's skin settings); callers read nothing from it.
 */
public class SkinModel {
}
