/*
 * Pairs an int status with a list of syllabus rows, each with a subject name, description, user id
 * and id. Every row field has both a getter and a setter that store values as given, so rows can
 * be built or edited in place on the list that getResult returns.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Syllabus list; ResultBean is also kept in the local table.
 */
public class SyllabusBean {

    /**
     * Reads 0 when never filled, so 0 cannot be told apart from an absent status.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        // Returns the stored list itself, so edits to its rows are shared with every holder of
        // this object.
        return result;
    }

    public static class ResultBean {

        private String subname;
        private String description;
        private String userId;
        /**
         * The id is a string; compare it with equals, and expect null until setId is called.
         */
        private String id;

        public String getSubname() {
            return subname;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
