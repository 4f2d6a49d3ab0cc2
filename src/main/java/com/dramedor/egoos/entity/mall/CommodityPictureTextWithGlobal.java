/*
 * Adds the single detail object to the inherited status; pictureText stays null when the parser
 * did not set it, so check it before reading content.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

/**
 * 返回状态加上商品图文详情（接口 504）。
 */
public class CommodityPictureTextWithGlobal extends ResponseGlobal {

	private CommodityPictureText pictureText;

	public CommodityPictureText getPictureText() {
		return pictureText;
	}

	public void setPictureText(CommodityPictureText pictureText) {
		this.pictureText = pictureText;
	}
}
