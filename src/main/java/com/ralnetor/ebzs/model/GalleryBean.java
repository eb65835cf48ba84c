/*
 * Holds a gallery answer: a status and rows of title, image and id, used both for albums and for
 * the images of one album.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Gallery albums or the images of one album.
 */
public class GalleryBean {

    /**
     * Status is text here, unlike the int status of most list answers.
     */
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String gtitle;
        private String gimage;
        private String id;

        public String getGtitle() {
            return gtitle;
        }

        public String getGimage() {
            return gimage;
        }

        public String getId() {
            return id;
        }
    }
}
