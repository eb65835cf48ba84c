/*
 * Read-only holder pairing a numeric status with a list of entries, each an id, a title and a
 * description string.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Knowledge bank list or one entry of it.
 */
public class KnowledgeBean {

    /**
     * As an int this reads 0 when never filled, so a missing status and a real 0 look the same.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy, and null if no list was ever set.
     */
    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String title;
        private String desc;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }
    }
}
