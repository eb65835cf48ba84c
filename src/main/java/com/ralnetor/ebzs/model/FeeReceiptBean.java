package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * One fee receipt (the "Feereceipt" call, by transaction id): the student, the school, the amounts
 * and the particulars paid. status is 1 when the receipt was found. Amounts default to "0", which
 * FeeReceipt treats as a row not to show.
 */
public class FeeReceiptBean {

    private int status;
    private String name;
    private String sClass;
    private String section;
    private String schoolname;
    private String schoolimage;
    private String EReceiptNo;
    private String paymentmode;
    private String totalAmount = "0";
    private String prvBalance = "0";
    private String eduTax = "0";
    private String netPayableFee = "0";
    private String otherAmount = "0";
    private String fineAmount = "0";
    private String totalDiscount = "0";
    private String netAmount = "0";
    private String balance = "0";
    private ArrayList<Particularsdetails> particularsdetails;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getsClass() {
        return sClass;
    }

    public void setsClass(String sClass) {
        this.sClass = sClass;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getSchoolimage() {
        return schoolimage;
    }

    public void setSchoolimage(String schoolimage) {
        this.schoolimage = schoolimage;
    }

    public String getEReceiptNo() {
        return EReceiptNo;
    }

    public void setEReceiptNo(String eReceiptNo) {
        EReceiptNo = eReceiptNo;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPrvBalance() {
        return prvBalance;
    }

    public void setPrvBalance(String prvBalance) {
        this.prvBalance = prvBalance;
    }

    public String getEduTax() {
        return eduTax;
    }

    public void setEduTax(String eduTax) {
        this.eduTax = eduTax;
    }

    public String getNetPayableFee() {
        return netPayableFee;
    }

    public void setNetPayableFee(String netPayableFee) {
        this.netPayableFee = netPayableFee;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(String fineAmount) {
        this.fineAmount = fineAmount;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public ArrayList<Particularsdetails> getParticularsdetails() {
        return particularsdetails;
    }

    public void setParticularsdetails(ArrayList<Particularsdetails> particularsdetails) {
        this.particularsdetails = particularsdetails;
    }

    public static class Particularsdetails {
        private String particularname;
        private String particularamount;

        public String getParticularname() {
            return particularname;
        }

        public void setParticularname(String particularname) {
            this.particularname = particularname;
        }

        public String getParticularamount() {
            return particularamount;
        }

        public void setParticularamount(String particularamount) {
            this.particularamount = particularamount;
        }
    }
}
