package com.belvelor.db.conf;

/**
 * 通话记录的实体类
 */
public class HBRecordInfo {
	// ID 主键
	private long id;
	// 联系人名字
	private String name;
	// 电话号码
	private String phone;
	// 归属地
	private String address;
	// 通话日期
	private String date;
	// 状态：0已接，1未接，2呼出
	private String status;

	// Getter, Setter

	public void id(long id) {
		this.id = id;
	}

	public String name() {
		return name;
	}

	public void name(String name) {
		this.name = name;
	}

	public String phone() {
		return phone;
	}

	public void phone(String phone) {
		this.phone = phone;
	}

	public String address() {
		return address;
	}

	public void address(String address) {
		this.address = address;
	}

	public String date() {
		return date;
	}

	public void date(String date) {
		this.date = date;
	}

	public String status() {
		return status;
	}

	public void status(String status) {
		this.status = status;
	}
}
