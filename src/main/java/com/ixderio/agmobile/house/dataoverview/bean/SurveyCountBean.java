/*
 * Holds a survey count result as two lists of per-region rows: SlBean rows carry Integer tallies
 * and MjBean rows carry Float values, and each of the 45 numeric stems in one class appears in the
 * other with the Sl suffix swapped for Mj. Both row types also carry a region name and code and an
 * oldYhpcCount link to a second row of their own type. SlBean getters turn an unset tally into 0,
 * while MjBean getters return the stored Float, null included. No setters are declared, so fields
 * are filled from outside by reflection or Java deserialization, which the Serializable markers
 * allow across the whole tree.
 */
package com.ixderio.agmobile.house.dataoverview.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 普查调查数量统计
 */
public class SurveyCountBean implements Serializable{
    /**
     * List of Integer rows; stays null until filled from outside, since no constructor or setter
     * assigns it.
     */
    private List<SlBean> sl;
    /**
     * List of Float rows with the same per-region layout as sl; nothing here ties the two lists to
     * the same length or order, so match rows by regionCode rather than by index.
     */
    private List<MjBean> mj;

    /**
     * Returns the held list itself, so a caller that adds or removes rows changes this bean's
     * contents; returns null when the field was never set.
     */
    public List<SlBean> getSl() {
        return sl;
    }

    /**
     * Same as getSl: hands back the stored list, or null, without copying.
     */
    public List<MjBean> getMj() {
        return mj;
    }

    /**
     * Static so it can be created and serialized without an outer SurveyCountBean instance; it
     * must stay Serializable, as must every field type, for the outer bean to serialize.
     */
    public static class SlBean implements Serializable {

        /**
         * Display text for the row; getRegionName returns it as stored and can return null.
         */
        private String regionName;
        /**
         * Every Integer field below may be null when unset, but its getter maps null to 0, so
         * reading a tally never throws on unboxing.
         */
        private Integer dcSfaqjd1Sl;
        private Integer dcFwaqdj1Sl;
        private Integer dcFwaqdj2Sl;
        private Integer dcFwaqdj3Sl;
        private Integer dcFwaqdj4Sl;
        /**
         * The next fifteen fields repeat the five suffixes of the block above (Sfaqjd1 and Fwaqdj1
         * to Fwaqdj4) under the Aqyhcp1, Aqyhcp3 and Aqyhcp2 prefixes, in that order; MjBean keeps
         * the same order.
         */
        private Integer dcAqyhcp1Sfaqjd1Sl;
        private Integer dcAqyhcp1Fwaqdj1Sl;
        private Integer dcAqyhcp1Fwaqdj2Sl;
        private Integer dcAqyhcp1Fwaqdj3Sl;
        private Integer dcAqyhcp1Fwaqdj4Sl;
        private Integer dcAqyhcp3Sfaqjd1Sl;
        private Integer dcAqyhcp3Fwaqdj1Sl;
        private Integer dcAqyhcp3Fwaqdj2Sl;
        private Integer dcAqyhcp3Fwaqdj3Sl;
        private Integer dcAqyhcp3Fwaqdj4Sl;
        private Integer dcAqyhcp2Sfaqjd1Sl;
        private Integer dcAqyhcp2Fwaqdj1Sl;
        private Integer dcAqyhcp2Fwaqdj2Sl;
        private Integer dcAqyhcp2Fwaqdj3Sl;
        private Integer dcAqyhcp2Fwaqdj4Sl;
        private Integer dcDxhZzcsSl;
        private Integer dcDxhZzcs0Sl;
        private Integer dcDxhZzstatus2Zzcs1Sl;
        private Integer dcXhFinish1Sl;
        private Integer dcXhFinish2Sl;
        private Integer dcZzHasGccsSl;
        private Integer dcZzHasGlcsSl;
        private Integer dcYpcSl;
        private Integer dcHtkSl;
        private Integer dcHtkQqgzsfyylSl;
        private Integer dcHtkCpjlywSl;
        private Integer dcHtkGccssfbdwSl;
        private Integer dcHtkGlcssfbdwSl;
        /**
         * Each tally from here to dcAqyhcp2To13Sl has a Float twin in MjBean, so adding a field
         * here usually means adding the matching Mj field and getter there too.
         */
        private Integer dcAqyhcp13Sl;
        private Integer dcHtkAqyhcp13Sl;
        private Integer dcAqyhcp13To2Sl;
        private Integer dcAqyhcp2To13Sl;
        /**
         * Another row of the same type nested inside this one, so a row can carry a second full
         * set of tallies; unlike the counters it is returned as stored and may be null, and its
         * own oldYhpcCount may nest further.
         */
        private SlBean oldYhpcCount;
        /**
         * Region key returned as stored, possibly null; the safer way to pair an SlBean with its
         * MjBean.
         */
        private String regionCode;
        /**
         * These eight fields follow the same null-to-zero getter pattern as the tallies above.
         */
        private Integer dcAqyhcp13cdSl;
        private Integer dcAqyhcp1Sl;
        private Integer dcAqyhcp3Sl;
        private Integer dcDxhZzstatus2Gccs1Sl;
        private Integer dcDxhZzstatus2Glcs1Sl;
        private Integer dcDxhZzstatus2Aqyhsfkz1Sl;
        private Integer dcXhFinish1Gccs1Sl;
        private Integer dcXhFinish1Glcs1Sl;


        public String getRegionName() {
            return regionName;
        }

        /**
         * Returns the nested row unchanged, so guard for null before calling its getters.
         */
        public SlBean getOldYhpcCount() {
            return oldYhpcCount;
        }

        /**
         * A result of 0 cannot tell an unset field from a true zero; for example a null
         * dcSfaqjd1Sl and a stored 0 both come back as 0.
         */
        public Integer getDcSfaqjd1Sl() {
            return dcSfaqjd1Sl == null?0:dcSfaqjd1Sl;
        }

        /**
         * Returns a boxed Integer, so compare results with equals or intValue, since == on Integer
         * objects only matches reliably for values Java caches, between -128 and 127.
         */
        public Integer getDcFwaqdj1Sl() {
            return dcFwaqdj1Sl == null?0:dcFwaqdj1Sl;
        }

        public Integer getDcFwaqdj2Sl() {
            return dcFwaqdj2Sl == null?0:dcFwaqdj2Sl;
        }

        public Integer getDcFwaqdj3Sl() {
            return dcFwaqdj3Sl == null?0:dcFwaqdj3Sl;
        }

        public Integer getDcFwaqdj4Sl() {
            return dcFwaqdj4Sl==null?0:dcFwaqdj4Sl;
        }

        public Integer getDcAqyhcp1Sfaqjd1Sl() {
            return dcAqyhcp1Sfaqjd1Sl==null?0:dcAqyhcp1Sfaqjd1Sl;
        }

        public Integer getDcAqyhcp1Fwaqdj1Sl() {
            return dcAqyhcp1Fwaqdj1Sl==null?0:dcAqyhcp1Fwaqdj1Sl;
        }

        public Integer getDcAqyhcp1Fwaqdj2Sl() {
            return dcAqyhcp1Fwaqdj2Sl==null?0:dcAqyhcp1Fwaqdj2Sl;
        }

        public Integer getDcAqyhcp1Fwaqdj3Sl() {
            return dcAqyhcp1Fwaqdj3Sl==null?0:dcAqyhcp1Fwaqdj3Sl;
        }

        public Integer getDcAqyhcp1Fwaqdj4Sl() {
            return dcAqyhcp1Fwaqdj4Sl==null?0:dcAqyhcp1Fwaqdj4Sl;
        }

        public Integer getDcAqyhcp3Sfaqjd1Sl() {
            return dcAqyhcp3Sfaqjd1Sl==null?0:dcAqyhcp3Sfaqjd1Sl;
        }

        public Integer getDcAqyhcp3Fwaqdj1Sl() {
            return dcAqyhcp3Fwaqdj1Sl==null?0:dcAqyhcp3Fwaqdj1Sl;
        }

        public Integer getDcAqyhcp3Fwaqdj2Sl() {
            return dcAqyhcp3Fwaqdj2Sl==null?0:dcAqyhcp3Fwaqdj2Sl;
        }

        public Integer getDcAqyhcp3Fwaqdj3Sl() {
            return dcAqyhcp3Fwaqdj3Sl==null?0:dcAqyhcp3Fwaqdj3Sl;
        }

        public Integer getDcAqyhcp3Fwaqdj4Sl() {
            return dcAqyhcp3Fwaqdj4Sl==null?0:dcAqyhcp3Fwaqdj4Sl;
        }

        public Integer getDcAqyhcp2Sfaqjd1Sl() {
            return dcAqyhcp2Sfaqjd1Sl==null?0:dcAqyhcp2Sfaqjd1Sl;
        }

        public Integer getDcAqyhcp2Fwaqdj1Sl() {
            return dcAqyhcp2Fwaqdj1Sl==null?0:dcAqyhcp2Fwaqdj1Sl;
        }

        public Integer getDcAqyhcp2Fwaqdj2Sl() {
            return dcAqyhcp2Fwaqdj2Sl==null?0:dcAqyhcp2Fwaqdj2Sl;
        }

        public Integer getDcAqyhcp2Fwaqdj3Sl() {
            return dcAqyhcp2Fwaqdj3Sl==null?0:dcAqyhcp2Fwaqdj3Sl;
        }

        public Integer getDcAqyhcp2Fwaqdj4Sl() {
            return dcAqyhcp2Fwaqdj4Sl==null?0:dcAqyhcp2Fwaqdj4Sl;
        }

        /**
         * Summing a tally across the sl list needs no null checks: for rows holding 5, null and 3
         * this getter yields 5, 0 and 3, total 8.
         */
        public Integer getDcDxhZzcsSl() {
            return dcDxhZzcsSl==null?0:dcDxhZzcsSl;
        }

        public Integer getDcDxhZzcs0Sl() {
            return dcDxhZzcs0Sl==null?0:dcDxhZzcs0Sl;
        }

        public Integer getDcDxhZzstatus2Zzcs1Sl() {
            return dcDxhZzstatus2Zzcs1Sl==null?0:dcDxhZzstatus2Zzcs1Sl;
        }

        public Integer getDcXhFinish1Sl() {
            return dcXhFinish1Sl==null?0:dcXhFinish1Sl;
        }

        public Integer getDcXhFinish2Sl() {
            return dcXhFinish2Sl==null?0:dcXhFinish2Sl;
        }

        public Integer getDcZzHasGccsSl() {
            return dcZzHasGccsSl==null?0:dcZzHasGccsSl;
        }

        public Integer getDcZzHasGlcsSl() {
            return dcZzHasGlcsSl==null?0:dcZzHasGlcsSl;
        }

        public Integer getDcYpcSl() {
            return dcYpcSl==null?0:dcYpcSl;
        }

        public Integer getDcHtkSl() {
            return dcHtkSl==null?0:dcHtkSl;
        }

        public Integer getDcHtkQqgzsfyylSl() {
            return dcHtkQqgzsfyylSl==null?0:dcHtkQqgzsfyylSl;
        }

        public Integer getDcHtkCpjlywSl() {
            return dcHtkCpjlywSl==null?0:dcHtkCpjlywSl;
        }

        public Integer getDcHtkGccssfbdwSl() {
            return dcHtkGccssfbdwSl==null?0:dcHtkGccssfbdwSl;
        }

        public Integer getDcHtkGlcssfbdwSl() {
            return dcHtkGlcssfbdwSl==null?0:dcHtkGlcssfbdwSl;
        }

        public Integer getDcAqyhcp13Sl() {
            return dcAqyhcp13Sl==null?0:dcAqyhcp13Sl;
        }

        public Integer getDcHtkAqyhcp13Sl() {
            return dcHtkAqyhcp13Sl==null?0:dcHtkAqyhcp13Sl;
        }

        public Integer getDcAqyhcp13To2Sl() {
            return dcAqyhcp13To2Sl==null?0:dcAqyhcp13To2Sl;
        }

        public Integer getDcAqyhcp2To13Sl() {
            return dcAqyhcp2To13Sl==null?0:dcAqyhcp2To13Sl;
        }

        /**
         * Returns null when unset; no default is applied here, unlike the Integer getters.
         */
        public String getRegionCode() {
            return regionCode;
        }

        public Integer getDcAqyhcp13cdSl() {
            return dcAqyhcp13cdSl==null?0:dcAqyhcp13cdSl;
        }

        public Integer getDcAqyhcp1Sl() {
            return dcAqyhcp1Sl==null?0:dcAqyhcp1Sl;
        }

        public Integer getDcAqyhcp3Sl() {
            return dcAqyhcp3Sl==null?0:dcAqyhcp3Sl;
        }

        public Integer getDcDxhZzstatus2Gccs1Sl() {
            return dcDxhZzstatus2Gccs1Sl==null?0:dcDxhZzstatus2Gccs1Sl;
        }

        public Integer getDcDxhZzstatus2Glcs1Sl() {
            return dcDxhZzstatus2Glcs1Sl==null?0:dcDxhZzstatus2Glcs1Sl;
        }

        public Integer getDcDxhZzstatus2Aqyhsfkz1Sl() {
            return dcDxhZzstatus2Aqyhsfkz1Sl==null?0:dcDxhZzstatus2Aqyhsfkz1Sl;
        }

        public Integer getDcXhFinish1Gccs1Sl() {
            return dcXhFinish1Gccs1Sl==null?0:dcXhFinish1Gccs1Sl;
        }

        public Integer getDcXhFinish1Glcs1Sl() {
            return dcXhFinish1Glcs1Sl==null?0:dcXhFinish1Glcs1Sl;
        }
    }

    /**
     * Float counterpart of SlBean with the same stems in the same order, but its getters apply no
     * null default.
     */
    public static class MjBean implements Serializable {
        /**
         * Display text returned as stored, possibly null.
         */
        private String regionName;
        /**
         * Every Float field in this class may be null when unset, and its getter passes that null
         * straight through.
         */
        private Float dcSfaqjd1Mj;

        private Float dcFwaqdj1Mj;
        private Float dcFwaqdj2Mj;
        private Float dcFwaqdj3Mj;
        private Float dcFwaqdj4Mj;
        private Float dcAqyhcp1Sfaqjd1Mj;
        private Float dcAqyhcp1Fwaqdj1Mj;
        private Float dcAqyhcp1Fwaqdj2Mj;
        private Float dcAqyhcp1Fwaqdj3Mj;
        private Float dcAqyhcp1Fwaqdj4Mj;
        private Float dcAqyhcp3Sfaqjd1Mj;
        private Float dcAqyhcp3Fwaqdj1Mj;
        private Float dcAqyhcp3Fwaqdj2Mj;
        private Float dcAqyhcp3Fwaqdj3Mj;
        private Float dcAqyhcp3Fwaqdj4Mj;
        private Float dcAqyhcp2Sfaqjd1Mj;
        private Float dcAqyhcp2Fwaqdj1Mj;
        private Float dcAqyhcp2Fwaqdj2Mj;
        private Float dcAqyhcp2Fwaqdj3Mj;
        private Float dcAqyhcp2Fwaqdj4Mj;
        private Float dcDxhZzcsMj;
        private Float dcDxhZzcs0Mj;
        private Float dcDxhZzstatus2Zzcs1Mj;
        private Float dcXhFinish1Mj;
        private Float dcXhFinish2Mj;
        private Float dcZzHasGccsMj;
        private Float dcZzHasGlcsMj;
        private Float dcYpcMj;
        private Float dcHtkMj;
        private Float dcHtkQqgzsfyylMj;
        private Float dcHtkCpjlywMj;
        private Float dcHtkGccssfbdwMj;
        private Float dcHtkGlcssfbdwMj;
        private Float dcAqyhcp13Mj;
        private Float dcHtkAqyhcp13Mj;
        private Float dcAqyhcp13To2Mj;
        private Float dcAqyhcp2To13Mj;
        /**
         * Nested row of the same type, mirroring SlBean.oldYhpcCount; may be null.
         */
        private MjBean oldYhpcCount;
        private String regionCode;
        private Float dcAqyhcp13cdMj;
        private Float dcAqyhcp1Mj;
        private Float dcAqyhcp3Mj;
        private Float dcDxhZzstatus2Gccs1Mj;
        private Float dcDxhZzstatus2Glcs1Mj;
        private Float dcDxhZzstatus2Aqyhsfkz1Mj;
        private Float dcXhFinish1Gccs1Mj;
        private Float dcXhFinish1Glcs1Mj;

        public String getRegionName() {
            return regionName;
        }

        /**
         * Returns the nested row unchanged; guard for null before reading from it.
         */
        public MjBean getOldYhpcCount() {
            return oldYhpcCount;
        }

        public String getRegionCode() {
            return regionCode;
        }

        /**
         * Returns null when unset, so assigning the result to a float or adding it to another
         * value throws NullPointerException on unboxing; for example a.getDcSfaqjd1Mj() +
         * b.getDcSfaqjd1Mj() fails if either row lacks the value.
         */
        public Float getDcSfaqjd1Mj() {
            return dcSfaqjd1Mj;
        }

        public Float getDcFwaqdj1Mj() {
            return dcFwaqdj1Mj;
        }

        public Float getDcFwaqdj2Mj() {
            return dcFwaqdj2Mj;
        }

        public Float getDcFwaqdj3Mj() {
            return dcFwaqdj3Mj;
        }

        public Float getDcFwaqdj4Mj() {
            return dcFwaqdj4Mj;
        }

        public Float getDcAqyhcp1Sfaqjd1Mj() {
            return dcAqyhcp1Sfaqjd1Mj;
        }

        public Float getDcAqyhcp1Fwaqdj1Mj() {
            return dcAqyhcp1Fwaqdj1Mj;
        }

        public Float getDcAqyhcp1Fwaqdj2Mj() {
            return dcAqyhcp1Fwaqdj2Mj;
        }

        public Float getDcAqyhcp1Fwaqdj3Mj() {
            return dcAqyhcp1Fwaqdj3Mj;
        }

        public Float getDcAqyhcp1Fwaqdj4Mj() {
            return dcAqyhcp1Fwaqdj4Mj;
        }

        public Float getDcAqyhcp3Sfaqjd1Mj() {
            return dcAqyhcp3Sfaqjd1Mj;
        }

        public Float getDcAqyhcp3Fwaqdj1Mj() {
            return dcAqyhcp3Fwaqdj1Mj;
        }

        public Float getDcAqyhcp3Fwaqdj2Mj() {
            return dcAqyhcp3Fwaqdj2Mj;
        }

        public Float getDcAqyhcp3Fwaqdj3Mj() {
            return dcAqyhcp3Fwaqdj3Mj;
        }

        public Float getDcAqyhcp3Fwaqdj4Mj() {
            return dcAqyhcp3Fwaqdj4Mj;
        }

        public Float getDcAqyhcp2Sfaqjd1Mj() {
            return dcAqyhcp2Sfaqjd1Mj;
        }

        public Float getDcAqyhcp2Fwaqdj1Mj() {
            return dcAqyhcp2Fwaqdj1Mj;
        }

        public Float getDcAqyhcp2Fwaqdj2Mj() {
            return dcAqyhcp2Fwaqdj2Mj;
        }

        public Float getDcAqyhcp2Fwaqdj3Mj() {
            return dcAqyhcp2Fwaqdj3Mj;
        }

        public Float getDcAqyhcp2Fwaqdj4Mj() {
            return dcAqyhcp2Fwaqdj4Mj;
        }

        /**
         * Like every Float getter here, callers that want SlBean-style behaviour must apply their
         * own default, for instance treating null as 0f before adding.
         */
        public Float getDcDxhZzcsMj() {
            return dcDxhZzcsMj;
        }

        public Float getDcDxhZzcs0Mj() {
            return dcDxhZzcs0Mj;
        }

        public Float getDcDxhZzstatus2Zzcs1Mj() {
            return dcDxhZzstatus2Zzcs1Mj;
        }

        public Float getDcXhFinish1Mj() {
            return dcXhFinish1Mj;
        }

        public Float getDcXhFinish2Mj() {
            return dcXhFinish2Mj;
        }

        public Float getDcZzHasGccsMj() {
            return dcZzHasGccsMj;
        }

        public Float getDcZzHasGlcsMj() {
            return dcZzHasGlcsMj;
        }

        public Float getDcYpcMj() {
            return dcYpcMj;
        }

        public Float getDcHtkMj() {
            return dcHtkMj;
        }

        public Float getDcHtkQqgzsfyylMj() {
            return dcHtkQqgzsfyylMj;
        }

        public Float getDcHtkCpjlywMj() {
            return dcHtkCpjlywMj;
        }

        public Float getDcHtkGccssfbdwMj() {
            return dcHtkGccssfbdwMj;
        }

        public Float getDcHtkGlcssfbdwMj() {
            return dcHtkGlcssfbdwMj;
        }

        public Float getDcAqyhcp13Mj() {
            return dcAqyhcp13Mj;
        }

        public Float getDcHtkAqyhcp13Mj() {
            return dcHtkAqyhcp13Mj;
        }

        public Float getDcAqyhcp13To2Mj() {
            return dcAqyhcp13To2Mj;
        }

        public Float getDcAqyhcp2To13Mj() {
            return dcAqyhcp2To13Mj;
        }

        /**
         * Pairs with SlBean.getDcAqyhcp13cdSl but returns null rather than 0 when unset.
         */
        public Float getDcAqyhcp13cdMj() {
            return dcAqyhcp13cdMj;
        }

        public Float getDcAqyhcp1Mj() {
            return dcAqyhcp1Mj;
        }

        public Float getDcAqyhcp3Mj() {
            return dcAqyhcp3Mj;
        }

        public Float getDcDxhZzstatus2Gccs1Mj() {
            return dcDxhZzstatus2Gccs1Mj;
        }

        public Float getDcDxhZzstatus2Glcs1Mj() {
            return dcDxhZzstatus2Glcs1Mj;
        }

        public Float getDcDxhZzstatus2Aqyhsfkz1Mj() {
            return dcDxhZzstatus2Aqyhsfkz1Mj;
        }

        public Float getDcXhFinish1Gccs1Mj() {
            return dcXhFinish1Gccs1Mj;
        }

        /**
         * Last Float getter; any field added to this class needs its own getter, since nothing
         * else here exposes the private values.
         */
        public Float getDcXhFinish1Glcs1Mj() {
            return dcXhFinish1Glcs1Mj;
        }
    }
}
