/*
 * Builds a request from shared public parameters and a request id; the constructor rejects a null
 * PublicParam before copying its values and the id into BaseParam.
 */
package com.veltefen.idocr.sdk.pojo.request;

import com.veltefen.idocr.sdk.constants.PublicParam;
import com.veltefen.idocr.sdk.pojo.request.base.BaseParam;
import com.veltefen.idocr.sdk.util.NonNullChecker;

public class IdCardCheckParam extends BaseParam {

	private static final long serialVersionUID = -7400613706228919646L;
	
	
	public IdCardCheckParam(PublicParam publicParam, String reqID) {
		NonNullChecker.checkNotNull(publicParam);
		super.setPublicParam(publicParam);
		super.setReqID(reqID);
	}

	/**
	 * Static accessor that returns this class's serial version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
