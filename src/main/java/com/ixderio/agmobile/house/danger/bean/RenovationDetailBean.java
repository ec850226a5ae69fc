/*
 * Groups one renovation plan with two lists of measure entries that share the MeasuresBean shape.
 * The nested RenovationPlan and FileMap types expose getters only, so their contents come from
 * deserialization. MeasuresBean adds the derived logic: it converts its string times to long with
 * a fallback of 0, and turns the before and after file lists in its FileMap into lists of FileBean
 * for display. Only securityList and each MeasuresBean's popup bean can be set from code.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.GlideTokenImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 整改方案及整治措施
 */
public class RenovationDetailBean implements Serializable {
    /**
     * Uses the same MeasuresBean type as measuresList, so both lists carry the same fields and
     * photo helpers; it is the only list in the outer class with a setter.
     */
    private List<MeasuresBean> securityList;

    private RenovationPlan renovationPlan;
    private List<MeasuresBean> measuresList;

    public RenovationPlan getRenovationPlan() {
        return renovationPlan;
    }

    public List<MeasuresBean> getMeasuresList() {
        return measuresList;
    }

    public List<MeasuresBean> getSecurityList() {
        return securityList;
    }

    public void setSecurityList(List<MeasuresBean> securityList) {
        this.securityList = securityList;
    }

    /**
     * Plan header with getters only; its times are boxed Long values, unlike the String times in
     * MeasuresBean, so code reading both types must convert one side.
     */
    public static class RenovationPlan implements Serializable {
        private String id;
        /**
         * File entries attached to the plan as full FileListBean objects, held separately from the
         * single fileId string below.
         */
        private List<FileListBean> fileEntities;
        private String fileId;

        private String bz;
        private String userName;
        private Long tbsj;
        private Long gxsj;
        private Long startTime;
        private Long endTime;
        /**
         * Leaders reuse LeaderBean; the getter returns the stored list itself, so changes made
         * through it affect this plan.
         */
        private List<LeaderBean> leaders;

        private Long crsj;

        /**
         * Boxed Integer, null when absent.
         */
        private Integer status;

        public List<LeaderBean> getLeaders() {
            return leaders;
        }

        public Long getStartTime() {
            return startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getBz() {
            return bz;
        }

        public Integer getStatus() {
            return status;
        }

        public List<FileListBean> getFileEntities() {
            return fileEntities;
        }

        public String getFileId() {
            return fileId;
        }

        public String getUserName() {
            return userName;
        }

        public Long getCrsj() {
            return crsj;
        }

        public Long getGxsj() {
            return gxsj;
        }

        public Long getTbsj() {
            return tbsj;
        }
    }

    /**
     * One measure entry with its photos, times, leaders and location fields. Its start and end
     * times are Strings, so getStartTimeLong and getEndTimeLong exist to give numeric values, and
     * its before and after photos are read from fileMap, not from the fileIdBefore and fileIdAfter
     * strings.
     */
    public static class MeasuresBean implements Serializable {
        private String id;
        private FileMap fileMap;
        private String fileIdBefore;//施工前照片文件id
        private String fileIdAfter;//施工后照片文件id
        private String bz;//备注
        /**
         * Times stored as text; use getStartTimeLong and getEndTimeLong for numeric comparison.
         */
        private String startTime;
        private String endTime;
        private List<LeaderBean> leaders;

        private String zzcs;
        private String jtcs;
        private String qtcs;

        private Integer status;
        private String aqyhsfkz;

        private String userName;//提报人
        private Long tbsj;//提报时间
        /**
         * Unlike tbsj, which is a Long, crsj and gxsj are Strings, so the three times need
         * different handling.
         */
        private String crsj;//创建时间
        private String gxsj;//更新时间
        private String xzqdm;
        private String province;
        private String city;
        private String userId;
        private String yhpcId;
        private String dataType;

        private String isHisData;

        public SampleItemInfoPopUpBean getSampleItemInfoPopUpBean() {
            return sampleItemInfoPopUpBean;
        }

        public void setSampleItemInfoPopUpBean(SampleItemInfoPopUpBean sampleItemInfoPopUpBean) {
            this.sampleItemInfoPopUpBean = sampleItemInfoPopUpBean;
        }

        /**
         * Public even though it has a getter and setter, so it can be reached either way; it is
         * the only field in MeasuresBean that code can set.
         */
        public SampleItemInfoPopUpBean sampleItemInfoPopUpBean;

        public List<LeaderBean> getLeaders() {
            return leaders;
        }

        public String getFileIdAfter() {
            return fileIdAfter;
        }

        public String getFileIdBefore() {
            return fileIdBefore;
        }

        public String getCity() {
            return city;
        }

        public String getDataType() {
            return dataType;
        }

        public String getCrsj() {
            return crsj;
        }

        public String getUserName() {
            return userName;
        }

        public String getXzqdm() {
            return xzqdm;
        }

        public String getUserId() {
            return userId;
        }

        public String getProvince() {
            return province;
        }

        public String getYhpcId() {
            return yhpcId;
        }

        public String getBz() {
            return bz;
        }

        public String getGxsj() {
            return gxsj;
        }

        public Long getTbsj() {
            return tbsj;
        }

        public String getAqyhsfkz() {
            return aqyhsfkz;
        }

        public String getId() {
            return id;
        }

        public Integer getStatus() {
            return status;
        }

        public String getZzcs() {
            return zzcs;
        }

        public String getJtcs() {
            return jtcs;
        }

        public String getQtcs() {
            return qtcs;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public FileMap getFileMap() {
            return fileMap;
        }

        public String getIsHisData() {
            return isHisData;
        }

        /**
         * Long.parseLong throws for null, empty or non-numeric text, and the catch turns every
         * such case into 0; for example "12345" gives 12345, while "abc" or null gives 0, so 0
         * also means "no usable start time".
         */
        public long getStartTimeLong() {
            try {
                return Long.parseLong(startTime);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Same parsing and fallback as getStartTimeLong, applied to endTime.
         */
        public long getEndTimeLong() {
            try {
                return Long.parseLong(endTime);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Returns null rather than an empty list when fileMap is missing or its before list is
         * null or empty, so callers must null-check; otherwise it builds a new list holding one
         * FileBean per entry, carrying the entry's file id and its raw file path.
         */
        public ArrayList<FileBean> getPhotoBefore() {
            if (fileMap == null || fileMap.getFileIdBeforeList() == null ||
                    fileMap.getFileIdBeforeList().size() <= 0)
                return null;
            ArrayList<FileBean> photos = new ArrayList<>();
            for (FileListBean fileListBean : fileMap.getFileIdBeforeList()) {
                FileBean fileBean = new FileBean();
                fileBean.setId(fileListBean.getFileId());
                fileBean.setPath(fileListBean.getFilePath());
                photos.add(fileBean);
            }
            return photos;
        }

        /**
         * Same null rules as getPhotoBefore, but reads the after list.
         */
        public ArrayList<FileBean> getPhotoAfter() {
            if (fileMap == null || fileMap.getFileIdAfterList() == null ||
                    fileMap.getFileIdAfterList().size() <= 0)
                return null;
            ArrayList<FileBean> photos = new ArrayList<>();
            for (FileListBean fileListBean : fileMap.getFileIdAfterList()) {
                FileBean fileBean = new FileBean();
                fileBean.setId(fileListBean.getFileId());
                // Unlike getPhotoBefore, the stored path is whatever
                // GlideTokenImageLoader.getImgUrl returns for the file path, not the file path
                // itself.
                fileBean.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                photos.add(fileBean);
            }
            return photos;
        }
    }

    /**
     * Holds the before and after file lists read by getPhotoBefore and getPhotoAfter; it has
     * getters only, so the lists come from deserialization.
     */
    public static class FileMap implements Serializable {
        private List<FileListBean> fileIdAfterList;
        private List<FileListBean> fileIdBeforeList;

        public List<FileListBean> getFileIdAfterList() {
            return fileIdAfterList;
        }

        public List<FileListBean> getFileIdBeforeList() {
            return fileIdBeforeList;
        }
    }
}
