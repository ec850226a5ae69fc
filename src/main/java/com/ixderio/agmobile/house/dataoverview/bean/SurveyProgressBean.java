/*
 * Holds two lists of nested progress beans, one with Integer counters and one with Float counters,
 * and implements Serializable along with both nested types. Each numeric getter returns 0 when its
 * field is null, so callers can add or display the values without null checks. Each nested bean
 * may also hold another bean of its own type in oldYhpcCount, which is returned unchanged and may
 * be null.
 */
package com.ixderio.agmobile.house.dataoverview.bean;

import java.io.Serializable;
import java.util.List;

public class SurveyProgressBean implements Serializable {

    private List<SlBean> sl;
    private List<MjBean> mj;
    public List<SlBean> getSl() {
        return sl;
    }

    public List<MjBean> getMj() {
        return mj;
    }

    public static class MjBean implements Serializable{

        private Float dcPczMj;
        private Float ypc1Mj;
        private Float ypc2Mj;
        private Float ypcMj;
        private MjBean oldYhpcCount;

        public Float getDcPczMj() {
            // A missing value reads as 0f rather than null. Auto-unboxing in arithmetic therefore
            // cannot throw.
            return dcPczMj == null ? 0f : dcPczMj;
        }

        public Float getYpc1Mj() {
            return ypc1Mj == null ? 0f : ypc1Mj;
        }

        public Float getYpc2Mj() {
            return ypc2Mj == null ? 0f : ypc2Mj;
        }

        public Float getYpcMj() {
            return ypcMj == null ? 0f : ypcMj;
        }

        public MjBean getOldYhpcCount() {
            // Unlike the numeric getters, this has no fallback, so callers must check for null
            // before reading from it.
            return oldYhpcCount;
        }

    }

    public static class SlBean implements Serializable{
        private Integer dcPczSl;
        private Integer ypc1Sl;
        private Integer ypc2Sl;
        private Integer ypcSl;
        private SlBean oldYhpcCount;

        /**
         * Null maps to 0, as in the other counters of this type.
         */
        public Integer getDcPczSl() {
            return dcPczSl == null ? 0 : dcPczSl;
        }

        public Integer getYpc1Sl() {
            return ypc1Sl == null ? 0 : ypc1Sl;
        }

        public Integer getYpc2Sl() {
            return ypc2Sl == null ? 0 : ypc2Sl;
        }

        public Integer getYpcSl() {
            return ypcSl == null ? 0 : ypcSl;
        }

        public SlBean getOldYhpcCount() {
            return oldYhpcCount;
        }

    }
}
