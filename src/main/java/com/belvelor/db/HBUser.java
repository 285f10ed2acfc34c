package com.belvelor.db;

/**
 * 用户资料表
 */
public class HBUser
{
	// 字段名，HBUserUtil按位置读取前20列
	public static final String[] FIELD_NAMES =
	{ "_id", "userID", "phone", "nickName", "note", "name", "age", "sex", "country",
			"province", "sign", "avatar", "services", "level", "zodiac", "bloodType",
			"professional", "constellation", "birthday", "space", "date", "field1", "field2",
			"field3", "field4", "field5" };
	// 字段类型
	public static final String[] FIELD_TYPES =
	{ "INTEGER PRIMARY KEY", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
}
