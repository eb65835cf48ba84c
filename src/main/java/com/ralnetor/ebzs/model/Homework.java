/*
 * Holds the homework answer: an int status and rows with id, date, title, description, file path,
 * read flag and user id. Rows have setters, so they can be filled field by field as well as from
 * an answer. Every value, the read flag included, is text.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Student homework list; ResultBean is also kept in the local table.
 */
public class Homework {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String homeworkdate;
        private String homeworktitle;
        private String homeworkdesc;
        private String Filepath;
        /**
         * The read flag is text, so checks on it are string equality.
         */
        private String isread;
        private String userId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHomeworkdate() {
            return homeworkdate;
        }

        public void setHomeworkdate(String homeworkdate) {
            this.homeworkdate = homeworkdate;
        }

        public String getHomeworktitle() {
            return homeworktitle;
        }

        public void setHomeworktitle(String homeworktitle) {
            this.homeworktitle = homeworktitle;
        }

        public String getHomeworkdesc() {
            return homeworkdesc;
        }

        public void setHomeworkdesc(String homeworkdesc) {
            this.homeworkdesc = homeworkdesc;
        }

        public String getFilepath() {
            return Filepath;
        }

        /**
         * Assigns the capitalized field Filepath. The parameter differs from it only in case, so
         * no "this" is needed.
         */
        public void setFilepath(String filepath) {
            Filepath = filepath;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
