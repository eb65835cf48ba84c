package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * One fee receipt (the "Feereceipt" call, by transaction id): the student, the school, the amounts
 * and the particulars paid. status is 1 when the receipt was found. Amounts default to "0", which
 * FeeReceipt treats as a row not to show.
 */
public class FeeReceiptBean {

    private int status;
    private String Name;
    private String sClass;
    private String Section;
    private String Schoolname;
    private String Schoolimage;
    private String EReceiptNo;
    private String Paymentmode;
    private String TotalAmount = "0";
    private String PrvBalance = "0";
    private String EduTax = "0";
    private String NetPayableFee = "0";
    private String OtherAmount = "0";
    private String FineAmount = "0";
    private String TotalDiscount = "0";
    private String NetAmount = "0";
    private String Balance = "0";
    private ArrayList<Particularsdetails> particularsdetails;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getsClass() {
        return sClass;
    }

    public void setsClass(String sClass) {
        this.sClass = sClass;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getSchoolname() {
        return Schoolname;
    }

    public void setSchoolname(String schoolname) {
        Schoolname = schoolname;
    }

    public String getSchoolimage() {
        return Schoolimage;
    }

    public void setSchoolimage(String schoolimage) {
        Schoolimage = schoolimage;
    }

    public String getEReceiptNo() {
        return EReceiptNo;
    }

    public void setEReceiptNo(String eReceiptNo) {
        EReceiptNo = eReceiptNo;
    }

    public String getPaymentmode() {
        return Paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        Paymentmode = paymentmode;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getPrvBalance() {
        return PrvBalance;
    }

    public void setPrvBalance(String prvBalance) {
        PrvBalance = prvBalance;
    }

    public String getEduTax() {
        return EduTax;
    }

    public void setEduTax(String eduTax) {
        EduTax = eduTax;
    }

    public String getNetPayableFee() {
        return NetPayableFee;
    }

    public void setNetPayableFee(String netPayableFee) {
        NetPayableFee = netPayableFee;
    }

    public String getOtherAmount() {
        return OtherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        OtherAmount = otherAmount;
    }

    public String getFineAmount() {
        return FineAmount;
    }

    public void setFineAmount(String fineAmount) {
        FineAmount = fineAmount;
    }

    public String getTotalDiscount() {
        return TotalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        TotalDiscount = totalDiscount;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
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
