/*
 * Holds a message-list response: an integer status and a list of records, each with an id, a date,
 * a title, a body and a read flag, all kept as text.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

public class TeacherMessageResponse {

    /**
     * An int, so an unset status reads 0.
     */
    private int status;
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
     * Static nested, so records are built without an outer instance. It is not Serializable, and
     * all five fields start null.
     */
    public static class ResultBean {
        /**
         * id : 45
         * messagedate : 29/11/2017
         * messagetitle : Attendance Last 5 round average(%)
         * messagedesc : Class will be closed for independence day
         * isread : 1
         */

        private String id;
        private String messagedate;
        private String messagetitle;
        private String messagedesc;
        /**
         * isread is text. Compare it to "1" as in the sample, not to the number 1, because
         * "1".equals(1) is always false.
         */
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
