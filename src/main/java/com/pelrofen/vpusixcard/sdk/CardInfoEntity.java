/*
 * Serializable data holder for recognition results: six private string fields, four float scores,
 * an int type and a registration-time string, each with a getter and a setter. The four scores and
 * the type are also public fields, so direct reads and writes act exactly like the accessors.
 */
package com.pelrofen.vpusixcard.sdk;

import java.io.Serializable;

public class CardInfoEntity implements Serializable {
	/**
	 * All six private strings stay null until their setters run.
	 */
	private String itemProvince;
	private String itemQrCode;
	private String itemBillCode;
	private String itemCheckCode;
	private String itemBillNumber;
	private String itemInvoiceDate;
	
	/**
	 * Float fields default to 0.0f, so an unset score looks the same as a real zero score.
	 */
	public float blurScore; //模糊度得分
    public float hotspotScore; //反光得分 
    public float grayScore; //图像质量得分
    public float shadowScore;//阴影得分 
    
    /**
     * Defaults to 0 when never set.
     */
    public int medicalType; //医药发票类型
    
	
	/**
	 * Package-private, unlike the other strings, so code in the same package can assign it without
	 * setRegtimeString.
	 */
	String regtimeString;
	
	public float getBlurScore() {
		return blurScore;
	}

	public float getHotspotScore() {
		return hotspotScore;
	}

	public float getGrayScore() {
		return grayScore;
	}

	public float getShadowScore() {
		return shadowScore;
	}

	public int getMedicalType() {
		return medicalType;
	}

	public void setBlurScore(float blurScore) {
		this.blurScore = blurScore;
	}

	public void setHotspotScore(float hotspotScore) {
		this.hotspotScore = hotspotScore;
	}

	public void setGrayScore(float grayScore) {
		this.grayScore = grayScore;
	}

	public void setShadowScore(float shadowScore) {
		this.shadowScore = shadowScore;
	}

	public void setMedicalType(int medicalType) {
		this.medicalType = medicalType;
	}

	public void setRegtimeString(String regtimeString) {
		this.regtimeString = regtimeString;
	}

	public String getRegtimeString() {
		return regtimeString;
	}

	public String getItemProvince() {
		return itemProvince;
	}

	public String getItemQrCode() {
		return itemQrCode;
	}

	public String getItemBillCode() {
		return itemBillCode;
	}

	public String getItemCheckCode() {
		return itemCheckCode;
	}

	public String getItemBillNumber() {
		return itemBillNumber;
	}

	public String getItemInvoiceDate() {
		return itemInvoiceDate;
	}

	public void setItemProvince(String itemProvince) {
		this.itemProvince = itemProvince;
	}

	public void setItemQrCode(String itemQrCode) {
		this.itemQrCode = itemQrCode;
	}

	public void setItemBillCode(String itemBillCode) {
		this.itemBillCode = itemBillCode;
	}

	public void setItemCheckCode(String itemCheckCode) {
		this.itemCheckCode = itemCheckCode;
	}

	public void setItemBillNumber(String itemBillNumber) {
		this.itemBillNumber = itemBillNumber;
	}

	public void setItemInvoiceDate(String itemInvoiceDate) {
		this.itemInvoiceDate = itemInvoiceDate;
	}

}
