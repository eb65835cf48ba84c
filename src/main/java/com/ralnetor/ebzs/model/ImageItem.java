/*
 * Wraps one int image resource id behind a getter; nothing in this class ever assigns it, so it
 * stays 0 unless filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * A gallery image held as a drawable resource id.
 */
public class ImageItem {

    private int image;

    public int getImage() {
        return image;
    }
}
