package com.ralnetor.ebzs.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Homework a teacher set; passed between screens, so Serializable.
 */
public class TeacherShowHomeWorkResponce implements Serializable {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
    }
}
