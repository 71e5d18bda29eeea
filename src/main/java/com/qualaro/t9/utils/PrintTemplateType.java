/*
 * Lists the four print template kinds that callers can choose between.
 */
package com.qualaro.t9.utils;

public enum PrintTemplateType {
	托运单, 短驳清单, 配载清单, TYDTemplate
}
