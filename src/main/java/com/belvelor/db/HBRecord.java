package com.belvelor.db;

/**
 * 通话记录表
 */
public class HBRecord
{
	// 字段名，HBRecordUtil按位置读取前6列
	public static final String[] FIELD_NAMES =
	{ "id", "name", "phone", "address", "date", "status", "field1", "field2", "field3",
			"field4", "field5" };
	// 字段类型
	public static final String[] FIELD_TYPES =
	{ "INTEGER PRIMARY KEY", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT" };
}
