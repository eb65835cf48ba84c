/*
 * Holds the exam names of one exam type: an int status and rows of name and text id.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Exam names of an exam type.
 */
public class ExamName {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String examname;
        private String id;

        public String getExamname() {
            return examname;
        }

        public String getId() {
            return id;
        }
    }
}
