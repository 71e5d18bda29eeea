/*
 * Pairs a table name, set through the inherited TableName, with the public ColName and ETYpe
 * strings; the no-argument form leaves both strings empty.
 */
package com.qualaro.t9.model;

public class EncryColKey extends BaseModel {
	public String ColName = "";
	public String ETYpe = "";

	public EncryColKey() {
		super();
	}

	public EncryColKey(String tableName, String colName, String eType) {
		super();
		TableName = tableName;
		ColName = colName;
		ETYpe = eType;
	}

	@Override
	public String getfilterStr() {
		return "";
	}


}
