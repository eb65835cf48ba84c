/*
 * Read-only holder of a text status and a list of published exams. Each exam carries its display
 * names next to the ids of its exam name, exam type, branch, batch, class, section and school, all
 * as strings.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Published exam results of a student.
 */
public class ResultListBean {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The underscore and capital N are kept in the field name, and the getter is getExam_Name.
         */
        private String exam_Name;
        /**
         * Every id here is a string, so compare ids with equals, not ==, and expect null when one
         * is missing.
         */
        private String examnameid;
        private String examtypeid;
        private String branchid;
        private String batchid;
        private String classid;
        private String sectionid;
        private String schoolid;
        /**
         * Display names sit beside the ids; nothing links a name to its id apart from both being
         * in the same entry.
         */
        private String classname;
        private String examtypename;

        public String getExam_Name() {
            return exam_Name;
        }

        public String getExamnameid() {
            return examnameid;
        }

        public String getExamtypeid() {
            return examtypeid;
        }

        public String getBranchid() {
            return branchid;
        }

        public String getBatchid() {
            return batchid;
        }

        public String getClassid() {
            return classid;
        }

        public String getSectionid() {
            return sectionid;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public String getClassname() {
            return classname;
        }

        public String getExamtypename() {
            return examtypename;
        }
    }
}
