/*
 * Read-only holder of a class's teacher list: a text status and Result rows giving each teacher's
 * name, subject, address, image and class-teacher flag.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Teachers of a student's class.
 */
public class TeachersListBean {

    private String status;
    private ArrayList<Result> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {

        private String teachername;
        /**
         * Kept as text, like every field here, so readers compare its value as a string rather
         * than as a boolean.
         */
        private String isclassteacher;
        private String address;
        private String subjectname;
        private String img_teacher;

        public String getTeachername() {
            return teachername;
        }

        public String getIsclassteacher() {
            return isclassteacher;
        }

        public String getAddress() {
            return address;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public String getImg_teacher() {
            return img_teacher;
        }
    }
}
