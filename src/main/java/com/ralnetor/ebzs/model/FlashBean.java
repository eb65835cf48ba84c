/*
 * Holds the flash screen answer: a status, an image and a message, all as text.
 */
package com.ralnetor.ebzs.model;

/**
 * Flash screen answer: school image and name.
 */
public class FlashBean {

    private String status;
    private String image;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }
}
