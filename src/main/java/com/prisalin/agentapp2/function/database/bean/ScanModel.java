/*
 * Maps one scan record to a row of an ORMLite-managed table through field annotations, so ORMLite
 * DAOs can create, query and update it without hand-written SQL. Each row gets a generated integer
 * id, and the database rejects a second row with the same shipment number, login account and scan
 * type. Almost every value, including weights, dimensions, volumes and times, is held as a String
 * and passed through unchanged. Only the scan type and the two upload flags are ints. The class
 * does no checks or conversions of its own, so callers decide the format of each value before
 * saving it.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds the table definition from this class, so changing a columnName changes which
 * column that field is read from and written to.
 */
@DatabaseTable(tableName = "agentScanList")
public class ScanModel {
	/**
	 * ORMLite fills this in when the object is created through a DAO and when a row is read back.
	 * Objects built with the long constructor keep the int default 0 until then.
	 */
	@DatabaseField(generatedId = true)//设置主键以及自增长
	private int id;

	/**
	 * shipID, loginAccount and scanType all carry uniqueCombo, which forms one unique constraint
	 * over the three columns together. So the same shipment can be stored once per account and
	 * scan type: shipment A scanned with type 1 and with type 2 gives two rows, but a second
	 * type-1 row for A under the same account fails on insert. index = true also gives each of
	 * these columns its own index for lookups.
	 */
	@DatabaseField(columnName = "shipID", uniqueCombo = true,index = true)//单号
	private String shipID;


	/**
	 * Second member of the unique shipID/loginAccount/scanType combination.
	 */
	@DatabaseField(columnName = "loginAccount",uniqueCombo = true,index = true)//登录账号
	private String loginAccount;
	/**
	 * Third member of the unique combination. Being an int, it is 0 when never set, and that 0
	 * counts as a real value in the uniqueness check.
	 */
	@DatabaseField(columnName = "scanType",uniqueCombo = true,index = true)//扫描类型
	private int scanType;
	@DatabaseField(columnName = "expressCompany")//快递公司名称
	private String expressCompany;
	/**
	 * Stored as an int rather than a boolean and indexed on its own, so queries that filter by
	 * upload state can use the index. The values it takes are decided by callers, not here.
	 */
	@DatabaseField(columnName = "isUpload",index = true)//是否上传
	private int isUpload;

	@DatabaseField(columnName = "scanPic")//扫描图片位置
	private String scanPic;
	/**
	 * Unlike isUpload, this flag has no index of its own.
	 */
	@DatabaseField(columnName = "isPicUpload")//是否上传图片
	private int isPicUpload;

	@DatabaseField(columnName = "orderID")//订单ID
	private String orderID;
	/**
	 * Each column from here down to UDF9 has defaultValue "", which ORMLite writes into the table
	 * definition as the column default.
	 */
	@DatabaseField(columnName = "btchID",defaultValue = "")//批次ID
	private String btchID;
	@DatabaseField(columnName = "GRPShipID",defaultValue = "")//GRP运单号
	private String GRPShipID;
	@DatabaseField(columnName = "subShipID",defaultValue = "")//转化子单号
	private String subShipID;
	@DatabaseField(columnName = "transShipID",defaultValue = "")//主单号
	private String transShipID;
	@DatabaseField(columnName = "frgtTyp",defaultValue = "")//货品类型编码
	private String frgtTyp;
	@DatabaseField(columnName = "frgtWgtRngCD",defaultValue = "")//货品重量范围编码
	private String frgtWgtRngCD;
	/**
	 * Weight and the dimension fields below are Strings, so nothing here parses them or checks
	 * their units. The units in the comments are only a convention for whoever writes the values.
	 */
	@DatabaseField(columnName = "frgtWgt",defaultValue = "")//以公斤为单位
	private String frgtWgt;
	@DatabaseField(columnName = "frgtLen",defaultValue = "")//货品长度 以厘米为单位
	private String frgtLen;
	@DatabaseField(columnName = "frgtWid",defaultValue = "")//货品宽度 以厘米为单位
	private String frgtWid;
	@DatabaseField(columnName = "frgtHei",defaultValue = "")//货品高度 以厘米为单位
	private String frgtHei;
	@DatabaseField(columnName = "frgtVolRngCD",defaultValue = "")//货品体积范围编码
	private String frgtVolRngCD;
	/**
	 * frgtVol is stored independently; nothing here derives it from frgtLen, frgtWid and frgtHei,
	 * so the two can disagree.
	 */
	@DatabaseField(columnName = "frgtVol",defaultValue = "")//货品体积（以立方厘米为单位）
	private String frgtVol;
	@DatabaseField(columnName = "transTyp",defaultValue = "")//运输类型
	private String transTyp;
	@DatabaseField(columnName = "sealID",defaultValue = "")//签封号
	private String sealID;
	@DatabaseField(columnName = "carLicID",defaultValue = "")//车牌号码
	private String carLicID;
	@DatabaseField(columnName = "carLnCD",defaultValue = "")//车线编码
	private String carLnCD;
	@DatabaseField(columnName = "SMSNtfyTyp",defaultValue = "")//短信通知类型
	private String SMSNtfyTyp;
	@DatabaseField(columnName = "SMSNtfyMbl",defaultValue = "")//短信通知手机号
	private String SMSNtfyMbl;
	@DatabaseField(columnName = "expProdType",defaultValue = "")//生鲜产品类别
	private String expProdType;
	@DatabaseField(columnName = "rmkID",defaultValue = "")//备注ID
	private String rmkID;
	@DatabaseField(columnName = "rmkInf",defaultValue = "")//备注信息
	private String rmkInf;
	@DatabaseField(columnName = "scanSite",defaultValue = "")//扫描网点
	private String scanSite;
	@DatabaseField(columnName = "fstScanSit",defaultValue = "")//第一站 承运网点编码
	private String fstScanSit;
	@DatabaseField(columnName = "preScanSite",defaultValue = "")//前一站
	private String preScanSite;
	@DatabaseField(columnName = "nxtScanSite",defaultValue = "")//下一站  下一站扫描网点编码
	private String nxtScanSite;
	@DatabaseField(columnName = "nxtScanProv",defaultValue = "")//下一站口岸编码
	private String nxtScanProv;
	@DatabaseField(columnName = "destSite",defaultValue = "")//目的网点
	private String destSite;
	@DatabaseField(columnName = "destSiteAdmnDist",defaultValue = "")//目的网点所属行政区
	private String destSiteAdmnDist;
	@DatabaseField(columnName = "custName",defaultValue = "")//客户名称
	private String custName;
	@DatabaseField(columnName = "delvEmp",defaultValue = "")//派件人
	private String delvEmp;
	@DatabaseField(columnName = "workEmp",defaultValue = "")//用户编码
	private String workEmp;
	@DatabaseField(columnName = "scanEmp",defaultValue = "")//员工扫描
	private String scanEmp;
	@DatabaseField(columnName = "workGrpCD",defaultValue = "")
	private String workGrpCD;
	/**
	 * The four time fields are plain Strings. Ordering queries on them sorts as text, which
	 * matches chronological order only if every writer uses the same fixed-width format.
	 */
	@DatabaseField(columnName = "scanTime",defaultValue = "")//时间
	private String scanTime;
	@DatabaseField(columnName = "uploadTime",defaultValue = "")//时间
	private String uploadTime;
	@DatabaseField(columnName = "createTime",defaultValue = "")//时间
	private String createTime;
	@DatabaseField(columnName = "updateTime",defaultValue = "")//时间
	private String updateTime;
	@DatabaseField(columnName = "UDF1",defaultValue = "")
	private String UDF1;
	@DatabaseField(columnName = "UDF2",defaultValue = "")
	private String UDF2;
	@DatabaseField(columnName = "UDF3",defaultValue = "")
	private String UDF3;
	@DatabaseField(columnName = "UDF4",defaultValue = "")
	private String UDF4;
	@DatabaseField(columnName = "UDF5",defaultValue = "")
	private String UDF5;
	@DatabaseField(columnName = "UDF6",defaultValue = "")
	private String UDF6;
	@DatabaseField(columnName = "UDF7",defaultValue = "")
	private String UDF7;
	@DatabaseField(columnName = "UDF8",defaultValue = "")
	private String UDF8;
	@DatabaseField(columnName = "UDF9",defaultValue = "")
	private String UDF9;
	/**
	 * UDF10 to UDF20 have no defaultValue, so unlike UDF1 to UDF9 their columns get no
	 * empty-string default.
	 */
	@DatabaseField(columnName = "UDF10")
	private String UDF10;
	@DatabaseField(columnName = "UDF11")
	private String UDF11;
	@DatabaseField(columnName = "UDF12")
	private String UDF12;
	@DatabaseField(columnName = "UDF13")
	private String UDF13;
	@DatabaseField(columnName = "UDF14")
	private String UDF14;
	@DatabaseField(columnName = "UDF15")
	private String UDF15;
	@DatabaseField(columnName = "UDF16")
	private String UDF16;
	@DatabaseField(columnName = "UDF17")
	private String UDF17;
	@DatabaseField(columnName = "UDF18")
	private String UDF18;
	@DatabaseField(columnName = "UDF19")
	private String UDF19;
	@DatabaseField(columnName = "UDF20")
	private String UDF20;


	/**
	 * Sets every mapped field except id, taking its 65 arguments in the same order as the field
	 * declarations. Most parameters are Strings, so two swapped arguments still compile; check
	 * each call site against this order. A null argument stays null in the field.
	 */
	public ScanModel(String shipID, String loginAccount, int scanType,
					 String expressCompany, int isUpload, String scanPic,
					 int isPicUpload, String orderID, String btchID, String GRPShipID,
					 String subShipID, String transShipID, String frgtTyp,
					 String frgtWgtRngCD, String frgtWgt, String frgtLen,
					 String frgtWid, String frgtHei, String frgtVolRngCD,
					 String frgtVol, String transTyp, String sealID, String carLicID,
					 String carLnCD, String sMSNtfyTyp, String sMSNtfyMbl,
					 String expProdType, String rmkID, String rmkInf,
					 String scanSite, String fstScanSit, String preScanSite,
					 String nxtScanSite, String nxtScanProv, String destSite,
					 String destSiteAdmnDist, String custName, String delvEmp,
					 String workEmp, String scanEmp, String workGrpCD,
					 String scanTime, String uploadTime, String createTime,
					 String updateTime, String uDF1, String uDF2, String uDF3,
					 String uDF4, String uDF5, String uDF6, String uDF7,
					 String uDF8, String uDF9, String uDF10, String uDF11,
					 String uDF12, String uDF13, String uDF14, String uDF15,
					 String uDF16, String uDF17, String uDF18, String uDF19,
					 String uDF20) {
		this.shipID = shipID;
		this.loginAccount = loginAccount;
		this.scanType = scanType;
		this.expressCompany = expressCompany;
		this.isUpload = isUpload;
		this.scanPic = scanPic;
		this.isPicUpload = isPicUpload;
		this.orderID = orderID;
		this.btchID = btchID;
		this.GRPShipID = GRPShipID;
		this.subShipID = subShipID;
		this.transShipID = transShipID;
		this.frgtTyp = frgtTyp;
		this.frgtWgtRngCD = frgtWgtRngCD;
		this.frgtWgt = frgtWgt;
		this.frgtLen = frgtLen;
		this.frgtWid = frgtWid;
		this.frgtHei = frgtHei;
		this.frgtVolRngCD = frgtVolRngCD;
		this.frgtVol = frgtVol;
		this.transTyp = transTyp;
		this.sealID = sealID;
		this.carLicID = carLicID;
		this.carLnCD = carLnCD;
		// No this. is needed because the parameter sMSNtfyTyp differs from the field only in case,
		// so the bare name already means the field. The same holds for the other SMS assignment
		// and the UDF assignments below.
		SMSNtfyTyp = sMSNtfyTyp;
		SMSNtfyMbl = sMSNtfyMbl;
		this.expProdType = expProdType;
		this.rmkID = rmkID;
		this.rmkInf = rmkInf;
		this.scanSite = scanSite;
		this.fstScanSit = fstScanSit;
		this.preScanSite = preScanSite;
		this.nxtScanSite = nxtScanSite;
		this.nxtScanProv = nxtScanProv;
		this.destSite = destSite;
		this.destSiteAdmnDist = destSiteAdmnDist;
		this.custName = custName;
		this.delvEmp = delvEmp;
		this.workEmp = workEmp;
		this.scanEmp = scanEmp;
		this.workGrpCD = workGrpCD;
		this.scanTime = scanTime;
		this.uploadTime = uploadTime;
		this.createTime = createTime;
		this.updateTime = updateTime;
		UDF1 = uDF1;
		UDF2 = uDF2;
		UDF3 = uDF3;
		UDF4 = uDF4;
		UDF5 = uDF5;
		UDF6 = uDF6;
		UDF7 = uDF7;
		UDF8 = uDF8;
		UDF9 = uDF9;
		UDF10 = uDF10;
		UDF11 = uDF11;
		UDF12 = uDF12;
		UDF13 = uDF13;
		UDF14 = uDF14;
		UDF15 = uDF15;
		UDF16 = uDF16;
		UDF17 = uDF17;
		UDF18 = uDF18;
		UDF19 = uDF19;
		UDF20 = uDF20;
	}

	/**
	 * ORMLite creates objects for rows read from the table through this no-argument constructor
	 * and then sets each field, so queries depend on it being present.
	 */
	public ScanModel() {
		super();
	}

	/**
	 * Getters return the stored value as is, including null for a String field that was never set
	 * on this object.
	 */
	public String getBtchID() {
		return btchID;
	}

	public String getCarLicID() {
		return carLicID;
	}

	public String getCarLnCD() {
		return carLnCD;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCustName() {
		return custName;
	}

	public String getDelvEmp() {
		return delvEmp;
	}

	public String getDestSite() {
		return destSite;
	}

	public String getDestSiteAdmnDist() {
		return destSiteAdmnDist;
	}

	public String getExpProdType() {
		return expProdType;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public String getFrgtHei() {
		return frgtHei;
	}

	public String getFrgtLen() {
		return frgtLen;
	}

	public String getFrgtTyp() {
		return frgtTyp;
	}

	public String getFrgtVol() {
		return frgtVol;
	}

	public String getFrgtVolRngCD() {
		return frgtVolRngCD;
	}

	public String getFrgtWgt() {
		return frgtWgt;
	}

	public String getFrgtWgtRngCD() {
		return frgtWgtRngCD;
	}

	public String getFrgtWid() {
		return frgtWid;
	}

	public String getFstScanSit() {
		return fstScanSit;
	}

	public String getGRPShipID() {
		return GRPShipID;
	}

	/**
	 * 0 until setId is called or ORMLite assigns the generated id on create or fills it on read.
	 */
	public int getId() {
		return id;
	}

	public int getIsPicUpload() {
		return isPicUpload;
	}

	/**
	 * Returns the raw int; nothing here maps it to true or false.
	 */
	public int getIsUpload() {
		return isUpload;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public String getNxtScanProv() {
		return nxtScanProv;
	}

	public String getNxtScanSite() {
		return nxtScanSite;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getPreScanSite() {
		return preScanSite;
	}

	public String getRmkID() {
		return rmkID;
	}

	public String getRmkInf() {
		return rmkInf;
	}

	public String getSMSNtfyMbl() {
		return SMSNtfyMbl;
	}

	public String getSMSNtfyTyp() {
		return SMSNtfyTyp;
	}

	public String getScanEmp() {
		return scanEmp;
	}

	public String getScanPic() {
		return scanPic;
	}

	public String getScanSite() {
		return scanSite;
	}

	public String getScanTime() {
		return scanTime;
	}

	public int getScanType() {
		return scanType;
	}

	public String getSealID() {
		return sealID;
	}

	public String getShipID() {
		return shipID;
	}

	public String getSubShipID() {
		return subShipID;
	}

	public String getTransShipID() {
		return transShipID;
	}

	public String getTransTyp() {
		return transTyp;
	}

	public String getUDF1() {
		return UDF1;
	}

	public String getUDF10() {
		return UDF10;
	}

	public String getUDF11() {
		return UDF11;
	}

	public String getUDF12() {
		return UDF12;
	}

	public String getUDF13() {
		return UDF13;
	}

	public String getUDF14() {
		return UDF14;
	}

	public String getUDF15() {
		return UDF15;
	}

	public String getUDF16() {
		return UDF16;
	}

	public String getUDF17() {
		return UDF17;
	}

	public String getUDF18() {
		return UDF18;
	}

	public String getUDF19() {
		return UDF19;
	}

	public String getUDF2() {
		return UDF2;
	}

	public String getUDF20() {
		return UDF20;
	}

	public String getUDF3() {
		return UDF3;
	}

	public String getUDF4() {
		return UDF4;
	}

	public String getUDF5() {
		return UDF5;
	}

	public String getUDF6() {
		return UDF6;
	}

	public String getUDF7() {
		return UDF7;
	}

	public String getUDF8() {
		return UDF8;
	}

	public String getUDF9() {
		return UDF9;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public String getWorkEmp() {
		return workEmp;
	}

	public String getWorkGrpCD() {
		return workGrpCD;
	}

	/**
	 * Setters only change this object. The stored row changes only when the object is passed to an
	 * ORMLite update or create call.
	 */
	public void setBtchID(String btchID) {
		this.btchID = btchID;
	}

	public void setCarLicID(String carLicID) {
		this.carLicID = carLicID;
	}

	public void setCarLnCD(String carLnCD) {
		this.carLnCD = carLnCD;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setDelvEmp(String delvEmp) {
		this.delvEmp = delvEmp;
	}

	public void setDestSite(String destSite) {
		this.destSite = destSite;
	}

	public void setDestSiteAdmnDist(String destSiteAdmnDist) {
		this.destSiteAdmnDist = destSiteAdmnDist;
	}

	public void setExpProdType(String expProdType) {
		this.expProdType = expProdType;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public void setFrgtHei(String frgtHei) {
		this.frgtHei = frgtHei;
	}

	public void setFrgtLen(String frgtLen) {
		this.frgtLen = frgtLen;
	}

	public void setFrgtTyp(String frgtTyp) {
		this.frgtTyp = frgtTyp;
	}

	public void setFrgtVol(String frgtVol) {
		this.frgtVol = frgtVol;
	}

	public void setFrgtVolRngCD(String frgtVolRngCD) {
		this.frgtVolRngCD = frgtVolRngCD;
	}

	public void setFrgtWgt(String frgtWgt) {
		this.frgtWgt = frgtWgt;
	}

	public void setFrgtWgtRngCD(String frgtWgtRngCD) {
		this.frgtWgtRngCD = frgtWgtRngCD;
	}

	public void setFrgtWid(String frgtWid) {
		this.frgtWid = frgtWid;
	}

	public void setFstScanSit(String fstScanSit) {
		this.fstScanSit = fstScanSit;
	}

	/**
	 * The parameter gRPShipID differs from the field in case, so the assignment reaches the field
	 * without this.
	 */
	public void setGRPShipID(String gRPShipID) {
		GRPShipID = gRPShipID;
	}

	/**
	 * ORMLite update and delete by object locate the row by this id, so changing it points those
	 * calls at a different row.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setIsPicUpload(int isPicUpload) {
		this.isPicUpload = isPicUpload;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	/**
	 * Changing a member of the unique combination can make a later update fail if another row
	 * already holds the resulting shipID/loginAccount/scanType triple.
	 */
	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setNxtScanProv(String nxtScanProv) {
		this.nxtScanProv = nxtScanProv;
	}

	public void setNxtScanSite(String nxtScanSite) {
		this.nxtScanSite = nxtScanSite;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPreScanSite(String preScanSite) {
		this.preScanSite = preScanSite;
	}

	public void setRmkID(String rmkID) {
		this.rmkID = rmkID;
	}

	public void setRmkInf(String rmkInf) {
		this.rmkInf = rmkInf;
	}

	public void setSMSNtfyMbl(String sMSNtfyMbl) {
		SMSNtfyMbl = sMSNtfyMbl;
	}

	public void setSMSNtfyTyp(String sMSNtfyTyp) {
		SMSNtfyTyp = sMSNtfyTyp;
	}

	public void setScanEmp(String scanEmp) {
		this.scanEmp = scanEmp;
	}

	public void setScanPic(String scanPic) {
		this.scanPic = scanPic;
	}

	public void setScanSite(String scanSite) {
		this.scanSite = scanSite;
	}

	/**
	 * Accepts any string; no format is checked, which matters for the text ordering of time
	 * columns.
	 */
	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}

	/**
	 * scanType is part of the unique combination, so the same update conflict as for loginAccount
	 * applies.
	 */
	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public void setSealID(String sealID) {
		this.sealID = sealID;
	}

	/**
	 * shipID is part of the unique combination; changing it can collide with an existing row on
	 * update.
	 */
	public void setShipID(String shipID) {
		this.shipID = shipID;
	}

	public void setSubShipID(String subShipID) {
		this.subShipID = subShipID;
	}

	public void setTransShipID(String transShipID) {
		this.transShipID = transShipID;
	}

	public void setTransTyp(String transTyp) {
		this.transTyp = transTyp;
	}

	public void setUDF1(String uDF1) {
		UDF1 = uDF1;
	}

	public void setUDF10(String uDF10) {
		UDF10 = uDF10;
	}

	public void setUDF11(String uDF11) {
		UDF11 = uDF11;
	}

	public void setUDF12(String uDF12) {
		UDF12 = uDF12;
	}

	public void setUDF13(String uDF13) {
		UDF13 = uDF13;
	}

	public void setUDF14(String uDF14) {
		UDF14 = uDF14;
	}

	public void setUDF15(String uDF15) {
		UDF15 = uDF15;
	}

	public void setUDF16(String uDF16) {
		UDF16 = uDF16;
	}

	public void setUDF17(String uDF17) {
		UDF17 = uDF17;
	}

	public void setUDF18(String uDF18) {
		UDF18 = uDF18;
	}

	public void setUDF19(String uDF19) {
		UDF19 = uDF19;
	}

	public void setUDF2(String uDF2) {
		UDF2 = uDF2;
	}

	public void setUDF20(String uDF20) {
		UDF20 = uDF20;
	}

	public void setUDF3(String uDF3) {
		UDF3 = uDF3;
	}

	public void setUDF4(String uDF4) {
		UDF4 = uDF4;
	}

	public void setUDF5(String uDF5) {
		UDF5 = uDF5;
	}

	public void setUDF6(String uDF6) {
		UDF6 = uDF6;
	}

	public void setUDF7(String uDF7) {
		UDF7 = uDF7;
	}

	public void setUDF8(String uDF8) {
		UDF8 = uDF8;
	}

	public void setUDF9(String uDF9) {
		UDF9 = uDF9;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * This setter changes only uploadTime; nothing in this class updates isUpload with it, so
	 * callers must set both if they need to stay consistent.
	 */
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setWorkEmp(String workEmp) {
		this.workEmp = workEmp;
	}

	public void setWorkGrpCD(String workGrpCD) {
		this.workGrpCD = workGrpCD;
	}

}
