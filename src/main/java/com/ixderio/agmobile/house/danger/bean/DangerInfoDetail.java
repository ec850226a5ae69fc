package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

/**
 * The detail of one investigated house (parsed by Gson from the house detail).
 */
public class DangerInfoDetail implements Serializable {

    /** One record of a quality manager (or corrector) who went over the house. */
    public static class ZlglyBean implements Serializable {
        private String userName;
        private String pcrjg;
        private String mobile;
        private String crjs;

        public String getUserName() {
            return userName;
        }

        public String getPcrjg() {
            return pcrjg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCrjs() {
            return crjs;
        }
    }
}
