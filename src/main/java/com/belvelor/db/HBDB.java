/*
 * Holds the database name and version, plus parallel arrays indexed by table: names, column names,
 * column types and optional seed values that HBSQL's helper uses to build and seed the tables.
 */
package com.belvelor.db;

/**
 * 数据库信息
 */
class HBDB
{
	// 数据库名和数据库版本
	public static final String DB_NAME = "handbb.db";
	/**
	 * Raising this makes HBSQL's onUpgrade drop every table in TB_NAMES and recreate it, so stored
	 * rows are lost.
	 */
	public static final int DB_VERSION = 1;
	// 所有表名
	public static final String[] TB_NAMES =
	{ "HBSystem", "HBUser", "HBSMS", "HBRecord" };
	// 所有字段名
	public static final String[][] FIELD_NAMES =
	{ HBSystem.FIELD_NAMES, HBUser.FIELD_NAMES, HBSMS.FIELD_NAMES, HBRecord.FIELD_NAMES };
	// 所有字段类型
	public static final String[][] FIELD_TYPES =
	{ HBSystem.FIELD_TYPES, HBUser.FIELD_TYPES, HBSMS.FIELD_TYPES, HBRecord.FIELD_TYPES };
	// 所有字段初始值
	public static final String[][] FIELD_VALUES =
	{ HBSystem.FIELD_VALUES, null, null, null };
}
