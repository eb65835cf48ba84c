/*
 * Holds the children linked to a parent: an int status and a list of ResultBean rows, each giving
 * a child's sid, name, image and userId.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Children linked to a parent; ResultBean is also kept in the local table.
 */
public class ViewChildrenBean {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * Has setters, unlike the outer class, so rows can be filled one field at a time when they are
     * built from the local table rather than from a server answer.
     */
    public static class ResultBean {

        private String sid;
        private String studentname;
        private String studentimage;
        private String userId;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getStudentname() {
            return studentname;
        }

        public void setStudentname(String studentname) {
            this.studentname = studentname;
        }

        public String getStudentimage() {
            return studentimage;
        }

        public void setStudentimage(String studentimage) {
            this.studentimage = studentimage;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
