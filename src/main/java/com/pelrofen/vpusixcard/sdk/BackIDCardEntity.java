/*
 * Serializable holder of four string fields and a map from Integer keys to path strings, exposed
 * through getters and a few setters.
 */
package com.pelrofen.vpusixcard.sdk;

import java.io.Serializable;
import java.util.Map;

public class BackIDCardEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public and also reachable through its getter and setter; the map is stored as passed, not
	 * copied here.
	 */
	public Map<Integer, String> itemBackCropPathMap;

	public void setRegtimeString(String regtimeString) {
		this.regtimeString = regtimeString;
	}

	public void setItemBackCropPathMap(
			Map<Integer, String> itemBackCropPathMap) {
		this.itemBackCropPathMap = itemBackCropPathMap;
	}

	/**
	 * These four fields are package-private. Only regtimeString has a setter, so the other three
	 * can be assigned only by code in this package.
	 */
	String regtimeString;

	String issueauthority;
	String validity;

	String trimCard;

	public String getValidity() {
		return validity;
	}

	public String getIssueauthority() {
		return issueauthority;
	}

	public Map<Integer, String> getItemBackCropPathMap() {
		return itemBackCropPathMap;
	}

	public String getRegtimeString() {
		return regtimeString;
	}

	public String getTrimCard() {
		return trimCard;
	}

}
