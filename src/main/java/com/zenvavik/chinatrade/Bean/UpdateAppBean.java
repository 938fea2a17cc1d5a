/*
 * Wraps a response whose data is a single DataBean with a platform, a version code and name, an
 * upgrade flag, an explanation text and a path. DataBean has setters for four fields, so those can
 * be changed after the data arrives. Its toString prints all six fields.
 */
package com.zenvavik.chinatrade.Bean;

public class UpdateAppBean {

    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String platForm;
        private String versionCode;
        private String versionName;
        private String forceUpgrade;
        private String updateExplain;
        private String updatePath;

        public String getPlatForm() {
            return platForm;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        /**
         * Only versionName, forceUpgrade, updateExplain and updatePath have setters; platForm and
         * versionCode stay as received.
         */
        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * forceUpgrade is text, not a boolean, so the caller compares its content.
         */
        public String getForceUpgrade() {
            return forceUpgrade;
        }

        public void setForceUpgrade(String forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public String getUpdateExplain() {
            return updateExplain;
        }

        public void setUpdateExplain(String updateExplain) {
            this.updateExplain = updateExplain;
        }

        public String getUpdatePath() {
            return updatePath;
        }

        public void setUpdatePath(String updatePath) {
            this.updatePath = updatePath;
        }

        @Override
        public String toString() {
            // Builds a readable dump with each value in single quotes. A null field prints as the
            // word null, for example updatePath='null'.
            return "DataBean{" +
                    "platForm='" + platForm + '\'' +
                    ", versionCode='" + versionCode + '\'' +
                    ", versionName='" + versionName + '\'' +
                    ", forceUpgrade='" + forceUpgrade + '\'' +
                    ", updateExplain='" + updateExplain + '\'' +
                    ", updatePath='" + updatePath + '\'' +
                    '}';
        }
    }
}
