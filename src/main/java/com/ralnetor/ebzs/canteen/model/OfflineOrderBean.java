/*
 * Mutable record for one order line: who ordered, which item, unit price, total, quantity and
 * date, all held as Strings.
 */
package com.ralnetor.ebzs.canteen.model;

/**
 * One canteen order line kept on the device until it is sent.
 */
public class OfflineOrderBean {

    private String studentId;
    private String studentName;
    private String itemid;
    private String itemname;
    private String itemprice;
    /**
     * Nothing here derives this from itemprice and quantity. For price "20" and quantity "3", the
     * total is "60" only if the caller sets it to that.
     */
    private String itemtotalprice;
    /**
     * Kept as text, so "3" and "03" are different values to any String comparison.
     */
    private String quantity;
    /**
     * Free text; no format is checked here.
     */
    private String date;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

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

    public String getItemtotalprice() {
        return itemtotalprice;
    }

    public void setItemtotalprice(String itemtotalprice) {
        this.itemtotalprice = itemtotalprice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
