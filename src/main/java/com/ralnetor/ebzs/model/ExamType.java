/*
 * Holds the exam types: an int status and rows of type name and text id.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Exam types.
 */
public class ExamType {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String examtypename;
        private String id;

        public String getExamtypename() {
            return examtypename;
        }

        public String getId() {
            return id;
        }
    }
}
