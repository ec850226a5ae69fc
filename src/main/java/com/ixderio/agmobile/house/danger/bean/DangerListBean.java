/*
 * Holds one record of a list as a flat, mutable set of fields that Jackson 1.x fills from JSON and
 * that can pass through Java serialization, with a nested AllFiles object grouping two lists of
 * attached files. Every method is a plain getter or setter for one field: nothing validates,
 * converts, copies or derives a value, so no call order is required and any field may be null or
 * at its default at any time. Each JSON key comes from the accessor name, not the field name. Two
 * separate selection flags, selected and select, coexist and never affect each other.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * With ignoreUnknown set, incoming JSON keys that match no property are skipped instead of making
 * deserialization fail, so extra input fields do not break parsing; a key misspelled here is also
 * dropped silently rather than reported.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class DangerListBean implements Serializable{

	/**
	 * Only a getter exists for checkType, and likewise for situationId, so no method of this class
	 * assigns either; a bean built through setters leaves both null.
	 */
	private String checkType;
	/**
	 * 情形记录ID
	 */
	private String situationId;
	/**
	 * 是否已采样
	 */
	private String sametasksamped;

	public String getCheckType() {
		return checkType;
	}

	public String getSituationId() {
		return situationId;
	}

	public String getSametasksamped() {
		return sametasksamped;
	}

	public void setSametasksamped(String sametasksamped) {
		this.sametasksamped = sametasksamped;
	}

	/**
	 * These accessors come before the orgranksamp field they use; Java lets methods refer to
	 * fields declared later in the class, so the field's position does not change what they read
	 * or write.
	 */
	public String getOrgranksamp() {
		return orgranksamp;
	}

	public void setOrgranksamp(String orgranksamp) {
		this.orgranksamp = orgranksamp;
	}

	/**
	 * 登陆的组织代码
	 */
	private String orgranksamp;
	/**
	 * 创建时间
	 */
	private Long crsj;
	/**
	 * 采样的人
	 */
	private String samphcr;

	private String sfczdzzhyh;
	//危房鉴定报告通报文件
	private String jdbgFile;

	//城市名
	private String cityName;

	//城镇名
	private String townName;

	private String htk;

	private String htkFileId;

	/**
	 * Primitive flag that starts false and is never null. Because its getter is isSelected(), bean
	 * naming exposes it as the property selected, so the JSON key is selected, not isSelected; it
	 * is a different field from isSelect near the end of the class.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Writes only isSelected; setSelect further down writes the other flag, so a caller must read
	 * and write through the same pair.
	 */
	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getHtk() {
		return htk;
	}

	public void setHtk(String htk) {
		this.htk = htk;
	}

	public String getHtkFileId() {
		return htkFileId;
	}

	public void setHtkFileId(String htkFileId) {
		this.htkFileId = htkFileId;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	//省
	private String provinceName;
	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	//村名
	private String villageName;

	private String zzcs;
	/**
	 * 县（市、区）
	 */
	private String xzqName;
	/**
	 * 状态
	 */
	private int status;

	private String zzstatus;

	/**
	 * Boxed, so it is null when never set or absent from the input, unlike status, an int that
	 * reads 0 in that case; unboxing a null zzshzt into an int throws NullPointerException.
	 */
	private Integer zzshzt;

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getXzqName() {
		return xzqName;
	}

	public void setXzqName(String xzqName) {
		this.xzqName = xzqName;
	}
	//所属行政区县代码
	private String xzqdm;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * xzstatus, zzstatus and the int status are three separate fields with separate accessors;
	 * setting one leaves the others unchanged.
	 */
	private String xzstatus;

	/**
	 * 所有附件
	 */
	private DangerListBean.AllFiles fileMap;
	/**
	 * AllFiles is declared static, so it holds no reference to an enclosing DangerListBean and
	 * can be created on its own. Java serialization of the outer bean
	 * also walks into fileMap, so its whole contents take part in serialization.
	 */
	public static class AllFiles implements Serializable {
		/**
		 * Both lists stay null until a setter runs, and each setter stores the caller's list
		 * reference, so later changes to that list show through the getters. Serializing the outer
		 * bean succeeds only if the runtime list objects and their elements are serializable.
		 */
		private List<FileListBean> photoList;
		private List<FileListBean> jdbgFileList;

		public List<FileListBean> getPhotoList() {
			return photoList;
		}

		public void setPhotoList(List<FileListBean> photoList) {
			this.photoList = photoList;
		}

		public List<FileListBean> getJdbgFileList() {
			return jdbgFileList;
		}

		public void setJdbgFileList(List<FileListBean> jdbgFileList) {
			this.jdbgFileList = jdbgFileList;
		}
	}
	private String bh;

	private String fwbh;
	/**
	 * 优化数据
	 *
	 */

	private String yhfwbh;
	/**
	 * String-typed like bh, fwbh and yhfwbh, so any text, including an empty one, is stored
	 * without a format or range check.
	 */
	private String id;
	private String fwlb;
	private String province;
	private String town;
	private String city;
	private String fwyt;
	private String szqy;
	private String houseType;
	/**
	 * A single String, separate from the photo lists inside fileMap; setting one never touches the
	 * other.
	 */
	private String photo;
	//房屋类型
	private String fwlx;
	//安全隐患描述：
	private String aqyhcp;
	private String village;
	//普查人：
	private String pcr ;
	//普查时间：
	private String pcsj;
	//不宜使用部位：
	private String bxssbw;
	private String pcrId;
	//建筑功能：
	private String jzgn;
	//普查人机构：
	private String pcrjg;
	//普查人身份证号
	private String pcrsfzh;
	//普查地址的经纬度
	private String geom;
	//其他危房检鉴次数：
	private String qtwfjscc;
	//其他优化类型：
	private String qtyhlx;
	//不宜使用部位(仓库、厂房)：
	private String bxss;
	//房屋面积：
	private Double fwmj;
	//其他所在区域：
	private String qtszqy;
	//鉴定时间：
	private String jdsj;
	//建筑年代：
	private String buildTime;
	//功能出数：
	private String glcs;
	//固险检出数：
	private String gkjcs;
	//其他风险部位：
	private String qtfxbw;
	//其他不宜使租部位(其他)：
	private String qtbxssbw;
	//是否已危房审批
	private String sfwfsp;
	//其他不宜使用危险性检出情况:
	private String qtbxypcyy;
	//鉴定单位名称
	private String jddwmc;
	//建造年代
	private String jznd;
	//住宅是否可不做整体鉴定 1.是2.否
	private String zxsfkbztjg;
	//是否安全等级为A级
	private String sfaqjd;
	private String sfwfjs;
    //人员密集场所类型
    private String rymjcslx;
    //超市场所类型
	private String csjcqlx;
	//变更状态
	private String bgstatus;
	//其他结构类型
	private String qtjglx;
	//土地性质
	private String tdxz;
	/**
	 * Accessor names getLuQg and getDongQg keep the inner capital, so the JSON keys are exactly
	 * luQg and dongQg; renaming either accessor renames the key it maps.
	 */
	private String luQg;
	private String dongQg;
	//数据方式
	private String sjfs;
	//是否提交
	private String sfgkj;

	//点的坐标
	private String coor;
	/**
	 * 未到位情况
	 */
	private String wfspqk;

	/**
	 * 普查地址
	 */
	private String address;
	/**
	 * 是否为危房安全隐患等级判定
	 */
	private String jdsfaq;
	/**
	 * 已制作危房等级几次
	 */
	private String wfjscc;
	/**
	 * 几次
	 */
	private Integer cs;
	/**
	 * 鉴定面积（㎡）
	 */
	private Double dcmj;
	/**
	 * 鉴定风险部位
	 */
	private String jdfxbw;
	/**
	 * 其他优化类型（结构类型）
	 */
	private String subJglx;
	/**
	 * 安全等级
	 */
	private String fwaqdj;

	/**
	 * 其他不宜使用危险原因
	 */
	private String bxypcyy;

	/**
	 * 其他功能出数
	 */
	private String qtgkjnr;

	/**
	 * 普查情况
	 */
	private String pcqk;

	/**
	 * 功能出数
	 */
	private String gccs;

	private String  sfzh;

	private String zuQg;

	/**
	 *其他功能出数
	 */
	private String qtgccs;

	public String getZzcs() {
		return zzcs;
	}

	public void setZzcs(String zzcs) {
		this.zzcs = zzcs;
	}

	/**
	 * point
	 */
	private String points;

	/**
	 * 其他风险部位
	 */
	private String jdqtfxbw;

	/**
	 * 其他优化类型时：其他土地性质
	 */
	private String qttdxzxflx;

	/**
	 * 其他房屋用途
	 */
	private String subFwyt;

	/**
	 * 风险部位
	 */
	private String fxbw;

	/**
	 * 固险检内容
	 */
	private String gkjnr;

	/**
	 * 普查出数
	 */
	private Integer pccs;

	/**
	 * 修改出数
	 */
	private Integer xgcs;

	/**
	 * 号门
	 */
	private String haoQg;

	/**
	 *未制作危房等级的情况
	 */

	private  String wfjsqk;

	/**
	 * 组事件照片
	 */
	private String zzPhoto;

	/**
	 * 行政区流失的原因
	 */
	private  String xzqksx;

	/**
	 * 最新更新时间
	 */

	private  String modifiedTimes;

	/**
	 * 其他建造年代
	 */

	private String qtjzgn;

	/**
	 * 结构类型
	 */
	private String jglx;

	/**
	 * 是否使用邮政板
	 */
	private String sfsyyzb;

	//土地性质下面
	//工地性质出数的类型
	private String tdxzxflx;

	//产权人
	private String cqr;

	//其他人员密集场所的类型
	private String qtrymjcslx;

	//统一社会信用代码
	private String tyssxydm;

	//登记单位名称
	private String jyxkhy;

	/**
	 * 施工单位
	 */
	private String sgdw;

	/**
	 * 其他隐患类型
	 */
	private String qtglcs;

	/**
	 * 隐患类型
	 */
	private String yhlx;

	/**
	 * 是否为主体隐患
	 */
	private String sfzx;

	/**
	 * 其他隐患类型
	 */
	private String qtsgdw;

	/**
	 * 普查人的电话
	 */
	private String pcrdh;


	/**
	 * 验证数据时的实例id
	 */
	private String verifyProcessId;

	/**
	 * 验证数据的时间
	 */
	private String verifyShsj;


	/**
	 * 拍照发住址信息的id
	 */
	private String verifyId;

	/**
	 * 验证数据的提交时间
	 */
	private String verifyTjsj;

	/**
	 * The setter for pcrdh sits here while its getter is near the end of the class; both act on
	 * the same field, and Jackson pairs them by name regardless of position.
	 */
	public void setPcrdh(String pcrdh) {
		this.pcrdh = pcrdh;
	}

	public String getYhfwbh() {
		return yhfwbh;
	}
	public void setYhfwbh(String yhfwbh) {
		this.yhfwbh = yhfwbh;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getTown() {
		return town;
	}
	public void setTown(String town) {
		this.town = town;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getFwyt() {
		return fwyt;
	}
	public void setFwyt(String fwyt) {
		this.fwyt = fwyt;
	}
	public String getSzqy() {
		return szqy;
	}
	public void setSzqy(String szqy) {
		this.szqy = szqy;
	}
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getJdbgFile() {
		return jdbgFile;
	}
	public void setJdbgFile(String jdbgFile) {
		this.jdbgFile = jdbgFile;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getFwlx() {
		return fwlx;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setFwlx(String fwlx) {
		this.fwlx = fwlx;
	}
	public String getAqyhcp() {
		return aqyhcp;
	}
	public void setAqyhcp(String aqyhcp) {
		this.aqyhcp = aqyhcp;
	}
	public String getVillage() {
		return village;
	}
	public void setVillage(String village) {
		this.village = village;
	}
	public String getPcr() {
		return pcr;
	}
	public void setPcr(String pcr) {
		this.pcr = pcr;
	}
	public String getPcsj() {
		return pcsj;
	}
	public void setPcsj(String pcsj) {
		this.pcsj = pcsj;
	}
	public String getBxssbw() {
		return bxssbw;
	}
	public void setBxssbw(String bxssbw) {
		this.bxssbw = bxssbw;
	}
	public String getPcrId() {
		return pcrId;
	}
	public void setPcrId(String pcrId) {
		this.pcrId = pcrId;
	}
	public String getJzgn() {
		return jzgn;
	}
	public void setJzgn(String jzgn) {
		this.jzgn = jzgn;
	}
	public String getPcrjg() {
		return pcrjg;
	}
	public void setPcrjg(String pcrjg) {
		this.pcrjg = pcrjg;
	}
	public String getPcrsfzh() {
		return pcrsfzh;
	}
	public void setPcrsfzh(String pcrsfzh) {
		this.pcrsfzh = pcrsfzh;
	}
	public String getGeom() {
		return geom;
	}
	public void setGeom(String geom) {
		this.geom = geom;
	}
	public String getQtwfjscc() {
		return qtwfjscc;
	}
	public void setQtwfjscc(String qtwfjscc) {
		this.qtwfjscc = qtwfjscc;
	}
	public String getQtyhlx() {
		return qtyhlx;
	}
	public void setQtyhlx(String qtyhlx) {
		this.qtyhlx = qtyhlx;
	}
	public String getBxss() {
		return bxss;
	}
	public void setBxss(String bxss) {
		this.bxss = bxss;
	}
	/**
	 * fwmj and dcmj are boxed Doubles and return null when unset, so arithmetic on them needs a
	 * null check before unboxing.
	 */
	public Double getFwmj() {
		return fwmj;
	}
	public void setFwmj(Double fwmj) {
		this.fwmj = fwmj;
	}
	public String getQtszqy() {
		return qtszqy;
	}
	public void setQtszqy(String qtszqy) {
		this.qtszqy = qtszqy;
	}
	public String getJdsj() {
		return jdsj;
	}
	public void setJdsj(String jdsj) {
		this.jdsj = jdsj;
	}
	public String getBuildTime() {
		return buildTime;
	}
	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}
	public String getGlcs() {
		return glcs;
	}
	public void setGlcs(String glcs) {
		this.glcs = glcs;
	}
	public String getGkjcs() {
		return gkjcs;
	}
	public void setGkjcs(String gkjcs) {
		this.gkjcs = gkjcs;
	}
	public String getQtfxbw() {
		return qtfxbw;
	}
	public void setQtfxbw(String qtfxbw) {
		this.qtfxbw = qtfxbw;
	}
	public String getQtbxssbw() {
		return qtbxssbw;
	}
	public void setQtbxssbw(String qtbxssbw) {
		this.qtbxssbw = qtbxssbw;
	}
	public String getSfwfsp() {
		return sfwfsp;
	}
	public void setSfwfsp(String sfwfsp) {
		this.sfwfsp = sfwfsp;
	}
	public String getQtbxypcyy() {
		return qtbxypcyy;
	}
	public void setQtbxypcyy(String qtbxypcyy) {
		this.qtbxypcyy = qtbxypcyy;
	}
	public String getJddwmc() {
		return jddwmc;
	}
	public void setJddwmc(String jddwmc) {
		this.jddwmc = jddwmc;
	}
	public String getJznd() {
		return jznd;
	}
	public void setJznd(String jznd) {
		this.jznd = jznd;
	}
	/**
	 * zxsfkbztjg is a String even though its field comment lists numeric choices, so a test must
	 * compare text, for example "1".equals(getZxsfkbztjg()), which also returns false rather than
	 * throwing when the value is null.
	 */
	public String getZxsfkbztjg() {
		return zxsfkbztjg;
	}
	public void setZxsfkbztjg(String zxsfkbztjg) {
		this.zxsfkbztjg = zxsfkbztjg;
	}
	public String getSfaqjd() {
		return sfaqjd;
	}
	public void setSfaqjd(String sfaqjd) {
		this.sfaqjd = sfaqjd;
	}
	public String getSfwfjs() {
		return sfwfjs;
	}
	public void setSfwfjs(String sfwfjs) {
		this.sfwfjs = sfwfjs;
	}
	public String getRymjcslx() {
		return rymjcslx;
	}
	public void setRymjcslx(String rymjcslx) {
		this.rymjcslx = rymjcslx;
	}
	public String getCsjcqlx() {
		return csjcqlx;
	}
	public void setCsjcqlx(String csjcqlx) {
		this.csjcqlx = csjcqlx;
	}
	public String getBgstatus() {
		return bgstatus;
	}
	public void setBgstatus(String bgstatus) {
		this.bgstatus = bgstatus;
	}
	public String getQtjglx() {
		return qtjglx;
	}
	public void setQtjglx(String qtjglx) {
		this.qtjglx = qtjglx;
	}
	public String getTdxz() {
		return tdxz;
	}
	public void setTdxz(String tdxz) {
		this.tdxz = tdxz;
	}
	public String getLuQg() {
		return luQg;
	}
	public void setLuQg(String luQg) {
		this.luQg = luQg;
	}
	public String getDongQg() {
		return dongQg;
	}
	public void setDongQg(String dongQg) {
		this.dongQg = dongQg;
	}
	public String getSjfs() {
		return sjfs;
	}
	public void setSjfs(String sjfs) {
		this.sjfs = sjfs;
	}
	public String getSfgkj() {
		return sfgkj;
	}
	public void setSfgkj(String sfgkj) {
		this.sfgkj = sfgkj;
	}
	public String getCoor() {
		return coor;
	}
	public void setCoor(String coor) {
		this.coor = coor;
	}
	public String getWfspqk() {
		return wfspqk;
	}
	public void setWfspqk(String wfspqk) {
		this.wfspqk = wfspqk;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getJdsfaq() {
		return jdsfaq;
	}
	public void setJdsfaq(String jdsfaq) {
		this.jdsfaq = jdsfaq;
	}
	public String getWfjscc() {
		return wfjscc;
	}
	public void setWfjscc(String wfjscc) {
		this.wfjscc = wfjscc;
	}
	/**
	 * cs, pccs and xgcs are boxed Integers and return null when unset; an assignment such as int n
	 * = getCs(); then throws NullPointerException.
	 */
	public Integer getCs() {
		return cs;
	}
	public void setCs(Integer cs) {
		this.cs = cs;
	}
	public Double getDcmj() {
		return dcmj;
	}
	public void setDcmj(Double dcmj) {
		this.dcmj = dcmj;
	}
	public String getJdfxbw() {
		return jdfxbw;
	}
	public void setJdfxbw(String jdfxbw) {
		this.jdfxbw = jdfxbw;
	}
	public String getSubJglx() {
		return subJglx;
	}
	public void setSubJglx(String subJglx) {
		this.subJglx = subJglx;
	}
	public String getBxypcyy() {
		return bxypcyy;
	}
	public void setBxypcyy(String bxypcyy) {
		this.bxypcyy = bxypcyy;
	}
	public String getQtgkjnr() {
		return qtgkjnr;
	}
	public void setQtgkjnr(String qtgkjnr) {
		this.qtgkjnr = qtgkjnr;
	}
	public String getPcqk() {
		return pcqk;
	}
	public void setPcqk(String pcqk) {
		this.pcqk = pcqk;
	}
	public String getGccs() {
		return gccs;
	}
	public void setGccs(String gccs) {
		this.gccs = gccs;
	}
	public String getSfczdzzhyh() {
		return sfczdzzhyh;
	}
	public void setSfczdzzhyh(String sfczdzzhyh) {
		this.sfczdzzhyh = sfczdzzhyh;
	}
	public String getZuQg() {
		return zuQg;
	}
	public void setZuQg(String zuQg) {
		this.zuQg = zuQg;
	}
	public String getQtgccs() {
		return qtgccs;
	}
	public void setQtgccs(String qtgccs) {
		this.qtgccs = qtgccs;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getJdqtfxbw() {
		return jdqtfxbw;
	}
	public void setJdqtfxbw(String jdqtfxbw) {
		this.jdqtfxbw = jdqtfxbw;
	}
	public String getQttdxzxflx() {
		return qttdxzxflx;
	}
	public void setQttdxzxflx(String qttdxzxflx) {
		this.qttdxzxflx = qttdxzxflx;
	}
	public String getSubFwyt() {
		return subFwyt;
	}
	public void setSubFwyt(String subFwyt) {
		this.subFwyt = subFwyt;
	}
	public String getFxbw() {
		return fxbw;
	}
	public void setFxbw(String fxbw) {
		this.fxbw = fxbw;
	}
	public String getGkjnr() {
		return gkjnr;
	}
	public void setGkjnr(String gkjnr) {
		this.gkjnr = gkjnr;
	}
	public Integer getPccs() {
		return pccs;
	}
	public void setPccs(Integer pccs) {
		this.pccs = pccs;
	}
	public Integer getXgcs() {
		return xgcs;
	}
	public void setXgcs(Integer xgcs) {
		this.xgcs = xgcs;
	}
	public String getHaoQg() {
		return haoQg;
	}
	public void setHaoQg(String haoQg) {
		this.haoQg = haoQg;
	}
	public String getWfjsqk() {
		return wfjsqk;
	}
	public void setWfjsqk(String wfjsqk) {
		this.wfjsqk = wfjsqk;
	}

	public String getZzPhoto() {
		return zzPhoto;
	}

	public void setZzPhoto(String zzPhoto) {
		this.zzPhoto = zzPhoto;
	}

	public String getXzqksx() {
		return xzqksx;
	}

	public void setXzqksx(String xzqksx) {
		this.xzqksx = xzqksx;
	}

	public String getQtjzgn() {
		return qtjzgn;
	}

	public void setQtjzgn(String qtjzgn) {
		this.qtjzgn = qtjzgn;
	}

	public String getJglx() {
		return jglx;
	}

	public void setJglx(String jglx) {
		this.jglx = jglx;
	}

	public String getSfsyyzb() {
		return sfsyyzb;
	}

	public void setSfsyyzb(String sfsyyzb) {
		this.sfsyyzb = sfsyyzb;
	}

	public String getTdxzxflx() {
		return tdxzxflx;
	}

	public void setTdxzxflx(String tdxzxflx) {
		this.tdxzxflx = tdxzxflx;
	}

	public String getCqr() {
		return cqr;
	}

	public void setCqr(String cqr) {
		this.cqr = cqr;
	}

	public String getQtrymjcslx() {
		return qtrymjcslx;
	}

	public void setQtrymjcslx(String qtrymjcslx) {
		this.qtrymjcslx = qtrymjcslx;
	}

	public String getTyssxydm() {
		return tyssxydm;
	}

	public void setTyssxydm(String tyssxydm) {
		this.tyssxydm = tyssxydm;
	}

	public String getModifiedTimes() {
		return modifiedTimes;
	}

	public void setModifiedTimes(String modifiedTimes) {
		this.modifiedTimes = modifiedTimes;
	}


	public String getFwaqdj() {
		return fwaqdj;
	}

	public void setFwaqdj(String fwaqdj) {
		this.fwaqdj = fwaqdj;
	}

	public String getJyxkhy() {
		return jyxkhy;
	}

	public void setJyxkhy(String jyxkhy) {
		this.jyxkhy = jyxkhy;
	}

	public String getSgdw() {
		return sgdw;
	}

	public void setSgdw(String sgdw) {
		this.sgdw = sgdw;
	}

	public String getQtglcs() {
		return qtglcs;
	}

	public void setQtglcs(String qtglcs) {
		this.qtglcs = qtglcs;
	}

	public String getYhlx() {
		return yhlx;
	}

	public void setYhlx(String yhlx) {
		this.yhlx = yhlx;
	}

	public String getSfzx() {
		return sfzx;
	}

	public void setSfzx(String sfzx) {
		this.sfzx = sfzx;
	}

	public String getQtsgdw() {
		return qtsgdw;
	}

	public void setQtsgdw(String qtsgdw) {
		this.qtsgdw = qtsgdw;
	}

    public String getSfzh() {
        return sfzh;
    }

	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}

	public String getBh() {
		return bh;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

	public String getFwbh() {
		return fwbh;
	}

	public void setFwbh(String fwbh) {
		this.fwbh = fwbh;
	}

	public String getXzqdm() {
		return xzqdm;
	}

	public void setXzqdm(String xzqdm) {
		this.xzqdm = xzqdm;
	}

	/**
	 * status is a primitive int, so an unset value reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

    public String getFwlb() {
        return fwlb;
    }

    public void setFwlb(String fwlb) {
        this.fwlb = fwlb;
    }

    /**
     * Returns the held AllFiles object itself, or null if none was set or parsed, so callers must
     * null-check it before reaching the two lists, which may themselves be null.
     */
    public AllFiles getFileMap() {
        return fileMap;
    }

    public void setFileMap(AllFiles fileMap) {
    this.fileMap = fileMap;
    }

    public String getXzstatus() {
        return xzstatus;
    }

    public void setXzstatus(String xzstatus) {
        this.xzstatus = xzstatus;
    }

	public String getZzstatus() {
		return zzstatus;
	}

	public void setZzstatus(String zzstatus) {
		this.zzstatus = zzstatus;
	}

	public String getPcrdh() {
		return pcrdh;
	}

	/**
	 * verifyProcessId, verifyShsj, verifyId and verifyTjsj are independent Strings; nothing here
	 * ties them together, so each must be set on its own.
	 */
	public String getVerifyProcessId() {
		return verifyProcessId;
	}

	public void setVerifyProcessId(String verifyProcessId) {
		this.verifyProcessId = verifyProcessId;
	}

	public String getVerifyShsj() {
		return verifyShsj;
	}

	public void setVerifyShsj(String verifyShsj) {
		this.verifyShsj = verifyShsj;
	}

	public String getVerifyId() {
		return verifyId;
	}

	public void setVerifyId(String verifyId) {
		this.verifyId = verifyId;
	}

	public String getVerifyTjsj() {
		return verifyTjsj;
	}

	public void setVerifyTjsj(String verifyTjsj) {
		this.verifyTjsj = verifyTjsj;
	}

	public Integer getZzshzt() {
		return zzshzt;
	}

	public void setZzshzt(Integer zzshzt) {
		this.zzshzt = zzshzt;
	}

	/**
	 * Reads the isSelect field, exposed as the property select; it has no link to isSelected() and
	 * setSelected, which use the other flag.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	/**
	 * Starts false, like isSelected; the two flags are serialized and mapped as separate
	 * properties.
	 */
	private boolean isSelect;

	/**
	 * crsj is a boxed Long and the only time-like field typed as a number; the other times, such
	 * as pcsj, jdsj, modifiedTimes, verifyShsj and verifyTjsj, are Strings, so this class neither
	 * parses nor orders them. Unboxing a null crsj into a long throws NullPointerException.
	 */
	public Long getCrsj() {
		return crsj;
	}

	public void setCrsj(Long crsj) {
		this.crsj = crsj;
	}

	public String getSamphcr() {
		return samphcr;
	}

	public void setSamphcr(String samphcr) {
		this.samphcr = samphcr;
	}

	/**
	 * sampM, sampP, sampC and sampX are four independent Strings declared after their accessors;
	 * each getter and setter pair reads and writes only its own field, and the JSON keys keep the
	 * capital letter, for example sampM.
	 */
	public String getSampM() {
		return sampM;
	}

	public void setSampM(String sampM) {
		this.sampM = sampM;
	}

	public String getSampP() {
		return sampP;
	}

	public void setSampP(String sampP) {
		this.sampP = sampP;
	}

	public String getSampC() {
		return sampC;
	}

	public void setSampC(String sampC) {
		this.sampC = sampC;
	}

	public String getSampX() {
		return sampX;
	}

	public void setSampX(String sampX) {
		this.sampX = sampX;
	}

	private String sampM;

	private String sampP;

	private String sampC;

	private String sampX;

	/**
	 * Last property of the bean; like the other String fields it has no default, so it reads null
	 * until set or parsed.
	 */
	public String getPdyyhfw() {
		return pdyyhfw;
	}

	public void setPdyyhfw(String pdyyhfw) {
		this.pdyyhfw = pdyyhfw;
	}

	private String pdyyhfw;

}
