/*
 * Models the update-check reply for Gson: a message, plus a data object holding the release's
 * version name, numeric version, notes, download URL and a must flag. Gson fills the private
 * fields by matching JSON keys to their names, so no setters are needed.
 */
package com.example.chybox.respon;

public class UpdateData {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private int versionNum;
        private String content;
        private String updateUrl;
        private boolean must;

        public String getVersion() {
            return version;
        }

        public int getVersionNum() {
            return versionNum;
        }

        public String getContent() {
            return content;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public boolean isMust() {
            return must;
        }
    }
}
