/*
 * Holds a notification response: an integer status and a list of message records whose fields are
 * all text, including a read flag and a file path, set and read through plain accessors. Neither
 * class is Serializable, unlike Fees, so instances cannot go where Java serialization is required.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

public class NotificationResponse {

    private int status;
    /**
     * Null until setResult runs, and the setter stores the given list reference itself. Callers
     * should check for null before iterating.
     */
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    /**
     * Every field starts null. isread holds the read flag as text, so it must be compared against
     * a string such as "1" from the sample, not the int 1.
     */
    public static class ResultBean {
        /**
         * id : 2
         * UserId : 2
         * Messagedate : 06/09/2017
         * Messagetitle : SSc Exam
         * isread : 1
         */

        private String messtype;
        private String rdate;
        private String id;
        private String userId;
        private String messagedate;
        private String messagetitle;
        private String messagedesc;
        private String isread;
        /**
         * Capitalised unlike its neighbours, but its accessors are still getFilepath and
         * setFilepath, which is the name bean-style tooling sees.
         */
        private String Filepath;
        private String rmessagedesc;

        public String getRdate() {
            return rdate;
        }

        public void setRdate(String rdate) {
            this.rdate = rdate;
        }

        public String getMesstype() {
            return messtype;
        }

        public void setMesstype(String messtype) {
            this.messtype = messtype;
        }

        public String getRmessagedesc() {
            return rmessagedesc;
        }

        public void setRmessagedesc(String rmessagedesc) {
            this.rmessagedesc = rmessagedesc;
        }

        public String getFilepath() {
            return Filepath;
        }

        public void setFilepath(String filepath) {
            Filepath = filepath;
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

        public String getMessagedate() {
            return messagedate;
        }

        public void setMessagedate(String messagedate) {
            this.messagedate = messagedate;
        }

        public String getMessagetitle() {
            return messagetitle;
        }

        public void setMessagetitle(String messagetitle) {
            this.messagetitle = messagetitle;
        }

        public String getMessagedesc() {
            return messagedesc;
        }

        public void setMessagedesc(String messagedesc) {
            this.messagedesc = messagedesc;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }
    }
}
