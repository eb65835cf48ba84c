/*
 * Read-only holder of an int status and a list of sections, each a semester number and an id, both
 * strings.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Sections of a class for setting homework.
 */
public class THomeworkSection {

    private int status;
    /**
     * Null when absent; returned as stored, not copied.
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
         * Kept as text, so ordering compares characters, not numeric values.
         */
        private String semesterno;
        private String id;

        public String getSemesterno() {
            return semesterno;
        }

        public String getId() {
            return id;
        }
    }
}
