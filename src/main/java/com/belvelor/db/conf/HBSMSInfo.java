/*
 * Holds one text message as a plain mutable object with no validation. Each property has two
 * methods of the same name: the one with no arguments returns the field and the one-argument form
 * overwrites it.
 */
package com.belvelor.db.conf;

/**
 * 短信的实体类
 */
public class HBSMSInfo {
	// ID 主键
	private long id;
	// 联系人ID 标记不同联系人的短信
	private String threadID;
	// 电话号码
	private String address;
	// 联系人名字
	private String person;
	// 短信的日期
	private String date;
	// 协议
	private String protocol;
	// 阅读状态
	private String read;
	// 状态
	private String status;
	// 消息的类型
	private String type;
	// 是否有回复
	private String reply_path_present;
	// 短信服务中心号码
	private String service_center;
	// 短信主题
	private String subject;
	// 短信内容
	private String body;
	/**
	 * Kept apart from type; no method here relates the two, so callers must fill each one
	 * separately.
	 */
	private String msg_type;

	// Getter, Setter

	public long id() {
		// Returns 0 until id(long) is called, because a long field defaults to zero; an unset id
		// cannot be told apart from a real id of zero.
		return id;
	}

	/**
	 * This overload is the setter, and there is no get/set prefix, so bean tools that look for
	 * getX/setX names will not find these properties.
	 */
	public void id(long id) {
		this.id = id;
	}

	public String threadID() {
		// Every String property returns null until its setter runs, since no constructor or
		// initialiser assigns them.
		return threadID;
	}

	public void threadID(String threadID) {
		this.threadID = threadID;
	}

	public String address() {
		return address;
	}

	public void address(String address) {
		this.address = address;
	}

	public String person() {
		return person;
	}

	public void person(String person) {
		this.person = person;
	}

	public String date() {
		return date;
	}

	public void date(String date) {
		this.date = date;
	}

	public String protocol() {
		return protocol;
	}

	public void protocol(String protocol) {
		this.protocol = protocol;
	}

	public String read() {
		return read;
	}

	public void read(String read) {
		this.read = read;
	}

	public String status() {
		return status;
	}

	public void status(String status) {
		this.status = status;
	}

	public String type() {
		return type;
	}

	public void type(String type) {
		this.type = type;
	}

	/**
	 * Keeps the underscore spelling of its field, as do service_center and msg_type.
	 */
	public String reply_path_present() {
		return reply_path_present;
	}

	public void reply_path_present(String reply_path_present) {
		this.reply_path_present = reply_path_present;
	}

	public String subject() {
		return subject;
	}

	public void subject(String subject) {
		this.subject = subject;
	}

	public String body() {
		return body;
	}

	public void body(String body) {
		this.body = body;
	}

	public String service_center() {
		return service_center;
	}

	public void service_center(String service_center) {
		this.service_center = service_center;
	}

	public String msg_type() {
		return msg_type;
	}

	public void msg_type(String msg_type) {
		this.msg_type = msg_type;
	}

}
