/*
 * Read-only holder of a text status and a list of behaviour rows, each with a topic, two option
 * strings and remarks.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Behaviour records of a student for a date.
 */
public class StudentBehaviourBean {

    /**
     * A string status, so a missing value is null rather than 0.
     */
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String topic;
        /**
         * The two options are separate strings with no rule tying them together here; either may
         * be null.
         */
        private String option1;
        private String option2;
        /**
         * Free text with no length or content checks.
         */
        private String remarks;

        public String getTopic() {
            return topic;
        }

        public String getOption1() {
            return option1;
        }

        public String getOption2() {
            return option2;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
