/*
 * Read-only holder of an int status and a list of classes, each a course name and an id, both
 * strings.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Classes of a batch for setting homework.
 */
public class THomeworkClass {

    private int status;
    /**
     * Null when never filled; check before iterating.
     */
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The field is spelled corsename and read through getCorsename.
         */
        private String corsename;
        private String id;

        public String getCorsename() {
            return corsename;
        }

        public String getId() {
            return id;
        }
    }
}
