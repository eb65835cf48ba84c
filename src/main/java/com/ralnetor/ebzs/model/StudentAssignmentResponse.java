/*
 * Pairs an int status with a list of assignments, each with a date, title, description, read flag,
 * owner id and file path. Each assignment has setters for every field except the file path, so
 * setter-built entries keep a null path. getResult returns the stored list itself, so edits to its
 * items are visible to every holder of this object.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Student assignment list; ResultBean is also kept in the local table.
 */
public class StudentAssignmentResponse {

    /**
     * Reads 0 when never filled, so 0 also means no status was given.
     */
    private int status;
    /**
     * Null rather than empty when absent; check before looping.
     */
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        /**
         * The date is text with no parsing here, so sorting needs a conversion first.
         */
        private String date;
        private String title;
        private String desc;
        /**
         * A string flag, not a boolean: use equals and allow for null.
         */
        private String isread;
        private String userId;
        /**
         * No setter: it stays null unless filled from outside the class.
         */
        private String Filepath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFilepath() {
            return Filepath;
        }
    }
}
