/*
 * Holds one student's profile as text: identity and photo, course and section, teacher,
 * father_name with phone and email, location names, two address lines, an skey value and a roll
 * number, together with a status string. The class is Serializable and only stores and returns
 * what its setters receive.
 */
package com.ralnetor.ebzs.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived ID changes with any field change, and previously
 * serialized objects then fail to deserialize.
 */
public class StudentDetails implements Serializable{


    /**
     * Only status starts as ""; every other field starts null. On a fresh object
     * status.equals(...) can be called directly, while the other fields need a null check first.
     */
    private String status="";
    private String id;
    private String name;
    private String childimg;
    private String corsename;
    private String Sectionname;
    private String teachername;
    private String father_name;
    private String f_Phone;
    private String F_email;
    private String Countryname;
    private String Statename;
    private String Cityname;
    private String add_1;
    private String add_2;
    private String skey;



    public String getRollno() {
        return rollno;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    /**
     * Declared after its accessors, which Java permits; it starts null like the other fields.
     */
    private String rollno;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChildimg() {
        return childimg;
    }

    public void setChildimg(String childimg) {
        this.childimg = childimg;
    }

    public String getCorsename() {
        return corsename;
    }

    public void setCorsename(String corsename) {
        this.corsename = corsename;
    }

    public String getSectionname() {
        return Sectionname;
    }

    /**
     * Writes the capitalised field Sectionname; the parameter name differs only in case, so no
     * this. prefix is needed.
     */
    public void setSectionname(String sectionname) {
        Sectionname = sectionname;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getF_Phone() {
        return f_Phone;
    }

    public void setF_Phone(String f_Phone) {
        this.f_Phone = f_Phone;
    }

    public String getF_email() {
        return F_email;
    }

    public void setF_email(String f_email) {
        F_email = f_email;
    }

    public String getCountryname() {
        return Countryname;
    }

    public void setCountryname(String countryname) {
        Countryname = countryname;
    }

    public String getStatename() {
        return Statename;
    }

    public void setStatename(String statename) {
        Statename = statename;
    }

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String cityname) {
        Cityname = cityname;
    }

    public String getAdd_1() {
        return add_1;
    }

    public void setAdd_1(String add_1) {
        this.add_1 = add_1;
    }

    public String getAdd_2() {
        return add_2;
    }

    public void setAdd_2(String add_2) {
        this.add_2 = add_2;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

}
