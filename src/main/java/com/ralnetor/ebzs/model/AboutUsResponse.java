/*
 * Holds an about-us answer's status as text, the only value it keeps.
 */
package com.ralnetor.ebzs.model;

/**
 * About-us answer; no screen reads more than its status.
 */
public class AboutUsResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
