/*
 * Holds a student's complaints: an int status and rows pairing each complaint and its date with
 * the school's reply and reply date.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Complaints of a student with the school's replies.
 */
public class ComplainsFeedbac {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String feedback;
        private String date;
        /**
         * The reply and its date are kept as text beside the complaint, so one row holds both
         * sides of the exchange.
         */
        private String replyfeedback;
        private String replyfeedbackdate;

        public String getFeedback() {
            return feedback;
        }

        public String getDate() {
            return date;
        }

        public String getReplyfeedback() {
            return replyfeedback;
        }

        public String getReplyfeedbackdate() {
            return replyfeedbackdate;
        }
    }
}
