/*
 * Immutable holder for one ad's name, detail text, icon and download URLs, and file name.
 */
package com.telvenix.xinhuazidian.model;

public class AdInfo {
	private String name, detail, iconUrl, downloadUrl, fileName;

	/**
	 * Leaves every field null; AdInfoLoader returns this when the ad can't be read.
	 */
	public AdInfo() {
	}

	public AdInfo(String name, String detail, String iconUrl, String downloadUrl, String fileName) {
		this.name=name;
		this.detail=detail;
		this.iconUrl=iconUrl;
		this.downloadUrl=downloadUrl;
		this.fileName=fileName;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}
}
