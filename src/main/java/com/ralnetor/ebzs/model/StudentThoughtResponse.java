/*
 * Read-only holder of an int status and a list of thoughts, each with an id, a title, a
 * description, a date and a read flag, all as strings and all without setters.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Thought of the day list.
 */
public class StudentThoughtResponse {

    /**
     * Defaults to 0 when never filled, so 0 also stands for a missing status.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The id is declared ahead of the other fields, which does not change how any of them
         * behave.
         */
        private String id;

        public String getId() {
            return id;
        }

        private String title;
        private String desc;
        private String date;
        /**
         * A text flag: use equals and allow for null.
         */
        private String isread;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getDate() {
            return date;
        }

        public String getIsread() {
            return isread;
        }
    }
}
