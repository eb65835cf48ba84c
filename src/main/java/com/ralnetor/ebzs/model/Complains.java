/*
 * Holds a complaint list answer's status as text, the only value it keeps.
 */
package com.ralnetor.ebzs.model;

/**
 * Complaint list answer; no screen reads more than its status.
 */
public class Complains {

    private String status;

    public String getStatus() {
        return status;
    }
}
