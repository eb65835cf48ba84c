/*
 * Holds a news-list response: an int status and a list of records whose id, messagedate,
 * messagetitle, messagedesc and isread are all text, stored and returned unchanged.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

public class TeacherNewsResponse {

    private int status;
    /**
     * Null until setResult runs, so a response whose list was never set must be null-checked
     * before iterating.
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
     * Static nested and not Serializable; every field starts null.
     */
    public static class ResultBean {
        /**
         * id : 6
         * messagedate : 28/09/2017
         * messagetitle : Tues day Holyday
         * messagedesc : This testing is only the news feature test
         * isread : 1
         */

        private String id;
        /**
         * messagedate is a plain string such as 28/09/2017 in the sample. Sorting it as text
         * orders by day first, so 01/10/2017 sorts before 28/09/2017.
         */
        private String messagedate;
        private String messagetitle;
        private String messagedesc;
        private String isread;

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
