/*
 * Holds one fee receipt answer. It has an int status, school name and image, student name, class
 * and section, payment mode, receipt number, a list of named particulars, and the totals. Every
 * amount is text, so arithmetic needs parsing and zero checks are string comparisons.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * One fee receipt with its particulars; amounts are text and each is compared with "0".
 */
public class FeeReceiptBean {

    private int status;
    private ArrayList<Particularsdetails> particularsdetails;
    private String schoolimage;
    private String paymentmode;
    /**
     * The capitalized field names are used as they stand, and getters such as getEReceiptNo and
     * getsClass follow them.
     */
    private String EReceiptNo;
    private String name;
    private String sClass;
    private String section;
    private String schoolname;
    /**
     * Each total is text, so it equals "0" only when written exactly that way, and "0.00" would
     * not match.
     */
    private String OtherAmount;
    private String FineAmount;
    private String NetAmount;
    private String TotalDiscount;
    private String Balance;
    private String NetPayableFee;
    private String EduTax;
    private String PrvBalance;
    private String TotalAmount;

    public int getStatus() {
        return status;
    }

    public ArrayList<Particularsdetails> getParticularsdetails() {
        return particularsdetails;
    }

    public String getSchoolimage() {
        return schoolimage;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public String getEReceiptNo() {
        return EReceiptNo;
    }

    public String getName() {
        return name;
    }

    public String getsClass() {
        return sClass;
    }

    public String getSection() {
        return section;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getOtherAmount() {
        return OtherAmount;
    }

    public String getFineAmount() {
        return FineAmount;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public String getTotalDiscount() {
        return TotalDiscount;
    }

    public String getBalance() {
        return Balance;
    }

    public String getNetPayableFee() {
        return NetPayableFee;
    }

    public String getEduTax() {
        return EduTax;
    }

    public String getPrvBalance() {
        return PrvBalance;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    /**
     * One receipt line: a particular's name and its amount, both as text.
     */
    public static class Particularsdetails {

        private String particularname;
        private String particularamount;

        public String getParticularname() {
            return particularname;
        }

        public String getParticularamount() {
            return particularamount;
        }
    }
}
