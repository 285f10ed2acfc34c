package com.belvelor.db;

/**
 * 短信表
 */
public class HBSMS
{
	// 字段名，HBSMSUtil按位置读取前14列
	public static final String[] FIELD_NAMES =
	{ "id", "thread_id", "address", "person", "date", "protocol", "read", "status", "type",
			"reply_path_present", "subject", "body", "service_center", "msg_type", "field1",
			"field2", "field3", "field4", "field5" };
	// 字段类型
	public static final String[] FIELD_TYPES =
	{ "INTEGER PRIMARY KEY", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
}
