/*
 * Wraps the canteen menu reply as a status and a list of items. Each item has setters, so a row
 * can also be built field by field outside the reply.
 */
package com.ralnetor.ebzs.canteen.model;

import java.util.ArrayList;

/**
 * Canteen menu; ResultBean is also kept in the local item table.
 */
public class MenuItemBean {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * studentId sits next to the menu fields, so one stored row can be tied to one student; the
     * price stays a String.
     */
    public static class ResultBean {

        private String id;
        private String itemname;
        private String itemprice;
        private String studentId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getItemprice() {
            return itemprice;
        }

        public void setItemprice(String itemprice) {
            this.itemprice = itemprice;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }
    }
}
