/*
 * Selects how much of a view a screenshot captures.
 */
package com.ralnetor.ebzs.utility;

/**
 * What a screenshot covers; FULL is the whole view.
 */
public enum ScreenshotType {
    FULL
}
