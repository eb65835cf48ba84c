/*
 * Holds a message-list response as a text status plus records. Each record names a batch, class
 * and semester, and carries a message date, title and body, a file path, a message type and a
 * reply count. Every value is text that the accessors only store and return.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

public class SentTeacherNotificationModel {

    /**
     * status : 1
     * result : [{"id":"1","batchname":"2017","classname":"NURSERY TO III CLASSES - English","semestername":"First semester","messagedate":"16/06/2018","messagetitle":"Pongal Holydays","messagedesc":"Class will be closed for Pongal Festival","messtype":"1","replycount":"0"}]
     */

    public String status;
    /**
     * Null until setResult runs; the setter keeps the given list reference.
     */
    private ArrayList<ResultBean> result;

    /**
     * status is public, so it can be read or written directly as well as through these accessors;
     * both paths reach the same field.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    /**
     * An inner class, not static, so each ResultBean needs an enclosing
     * SentTeacherNotificationModel. It is created as model.new ResultBean() and holds a hidden
     * reference to that outer object. Constructing one from a static context with no outer
     * instance does not compile.
     */
    public class ResultBean {
        /**
         * id : 1
         * batchname : 2017
         * classname : NURSERY TO III CLASSES - English
         * semestername : First semester
         * messagedate : 16/06/2018
         * messagetitle : Pongal Holydays
         * messagedesc : Class will be closed for Pongal Festival
         * messtype : 1
         * replycount : 0
         */

        private String id;
        private String batchname;
        private String classname;
        private String semestername;
        private String messagedate;
        private String messagetitle;
        private String messagedesc;
        private String Filepath;
        private String messtype;
        /**
         * replycount is text, so numeric sorting or comparison needs parsing; as strings, "10"
         * sorts before "9".
         */
        private String replycount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBatchname() {
            return batchname;
        }

        public void setBatchname(String batchname) {
            this.batchname = batchname;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getSemestername() {
            return semestername;
        }

        public void setSemestername(String semestername) {
            this.semestername = semestername;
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

        public String getFilepath() {
            return Filepath;
        }

        /**
         * The parameter shares the field's name, so this.Filepath is required; without it the
         * assignment would only overwrite the parameter.
         */
        public void setFilepath(String Filepath) {
            this.Filepath = Filepath;
        }

        public String getMesstype() {
            return messtype;
        }

        public void setMesstype(String messtype) {
            this.messtype = messtype;
        }

        public String getReplycount() {
            return replycount;
        }

        public void setReplycount(String replycount) {
            this.replycount = replycount;
        }
    }
}
