/*
 * Builds an image request: it rejects a null PublicParam, copies its values and the request id
 * into BaseParam, then stores the image string unchanged.
 */
package com.veltefen.idocr.sdk.pojo.request;

import com.veltefen.idocr.sdk.constants.PublicParam;
import com.veltefen.idocr.sdk.pojo.request.base.BaseParam;
import com.veltefen.idocr.sdk.util.NonNullChecker;

public class ImageCheckParam extends BaseParam {

	private static final long serialVersionUID = -7400613706228919646L;
	public ImageCheckParam(PublicParam publicParam, String reqID, String image) {
		NonNullChecker.checkNotNull(publicParam);
		super.setPublicParam(publicParam);
		super.setReqID(reqID);
		super.setImage(image);
	}
}
