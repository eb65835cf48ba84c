/*
 * Holds one day's canteen orders as a status plus a list of per-student rows, and each row carries
 * its own list of ordered items. Every value, prices and quantities included, is a String, so any
 * sum or comparison has to parse it first.
 */
package com.ralnetor.ebzs.canteen.model;

import java.util.ArrayList;

/**
 * Canteen orders of a day, one row per student with the items ordered.
 */
public class CanteenSummaryBean {

    /**
     * Kept as text, so a success check compares strings, not numbers.
     */
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * One student's order: photo, name, course, semester, entry date and the items bought.
     */
    public static class ResultBean {

        private String img;
        private String name;
        private String corsename;
        private String semesterno;
        private String entrydate;
        /**
         * One entry per ordered item, each with its own price and quantity, so a student can have
         * several lines.
         */
        private ArrayList<ItemDetailsBean> itemDetails;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getCorsename() {
            return corsename;
        }

        public String getSemesterno() {
            return semesterno;
        }

        public String getEntrydate() {
            return entrydate;
        }

        public ArrayList<ItemDetailsBean> getItemDetails() {
            return itemDetails;
        }

        /**
         * Unlike the outer beans this one has setters, so its fields can be filled or changed
         * after the reply is read.
         */
        public static class ItemDetailsBean {

            private String itemid;
            private String itemname;
            private String itemprice;
            private String quantity;

            public String getItemid() {
                return itemid;
            }

            public void setItemid(String itemid) {
                this.itemid = itemid;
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

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }
    }
}
