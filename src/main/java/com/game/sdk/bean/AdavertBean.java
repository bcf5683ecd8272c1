/*
 * Holds one advertisement's id, image path and click link; the id has a getter but no setter.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 广告
 */
public class AdavertBean implements Serializable {
	private String AdID;
	private String ImgPath;
	private String imgADLinkUrl;

	public String getAdID() {
		return AdID;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	public String getImgADLinkUrl() {
		return imgADLinkUrl;
	}

	public void setImgADLinkUrl(String imgADLinkUrl) {
		this.imgADLinkUrl = imgADLinkUrl;
	}
}
