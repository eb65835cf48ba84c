/*
 * Holds a branch-list reply: a status string and a list of entries, each with a branch name and an
 * id, with plain getters and setters and no checks.
 */
package com.ralnetor.ebzs.admin.model;

import java.util.ArrayList;

public class AdminBranchBean {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    /**
     * Takes an int but stores its decimal text, so setStatus(1) makes getStatus() return "1".
     */
    public void setStatus(int status) {
        this.status = String.valueOf(status);
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String Branchname;
        private String id;

        public String getBranchname() {
            return Branchname;
        }

        public void setBranchname(String Branchname) {
            this.Branchname = Branchname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
