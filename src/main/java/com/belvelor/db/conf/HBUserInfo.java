/*
 * Holds one contact's profile as a plain mutable object with no validation or logic. The numeric
 * id is a long and every other value, including age and birthday, is a String; each property is
 * read by a no-argument method and overwritten by a one-argument method of the same name.
 */
package com.belvelor.db.conf;

/**
 * 联系人的实体类
 */
public class HBUserInfo {

	// 数据库中字段
	/**
	 * 数据库中的id
	 */
	private long id;
	/**
	 * 该用户ID
	 */
	private String userID;
	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 备注名
	 */
	private String note;
	/**
	 * 用户姓名
	 */
	private String name;
	/**
	 * 年龄
	 */
	private String age;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 国家
	 */
	private String country;
	/**
	 * 地区
	 */
	private String province;
	/**
	 * 个性签名
	 */
	private String sign;
	/**
	 * 头像地址
	 */
	private String avatar;
	/**
	 * 可使用的资费
	 */
	private String services;
	/**
	 * 会员等级
	 */
	private String level;
	/**
	 * 属相
	 */
	private String zodiac;
	/**
	 * 血型
	 */
	private String bloodType;
	/**
	 * 职业
	 */
	private String professional;
	/**
	 * 星座
	 */
	private String constellation;
	/**
	 * 生日
	 */
	private String birthday;
	/**
	 * 空间
	 */
	private String space;

	// set、get方法
	public long id() {
		// Returns 0 until set, because a long field defaults to zero; callers cannot tell an unset
		// id from a real id of zero.
		return id;
	}

	public void id(long id) {
		this.id = id;
	}

	/**
	 * userID is separate from the numeric id above, and the class never links or checks the two.
	 */
	public String userID() {
		return userID;
	}

	public void userID(String userID) {
		this.userID = userID;
	}

	/**
	 * Every String property returns null until its setter is called, since no constructor or
	 * initialiser assigns them.
	 */
	public String phone() {
		return phone;
	}

	public void phone(String phone) {
		this.phone = phone;
	}

	public String nickName() {
		return nickName;
	}

	public void nickName(String nickName) {
		this.nickName = nickName;
	}

	public String note() {
		return note;
	}

	public void note(String note) {
		this.note = note;
	}

	public String name() {
		return name;
	}

	public void name(String name) {
		this.name = name;
	}

	public String age() {
		return age;
	}

	/**
	 * Age is stored as text, so callers must parse it before any arithmetic or numeric comparison,
	 * and values such as "abc" are accepted as they are.
	 */
	public void age(String age) {
		this.age = age;
	}

	public String sex() {
		return sex;
	}

	public void sex(String sex) {
		this.sex = sex;
	}

	public String country() {
		return country;
	}

	public void country(String country) {
		this.country = country;
	}

	public String province() {
		return province;
	}

	public void province(String province) {
		this.province = province;
	}

	public String sign() {
		return sign;
	}

	public void sign(String sign) {
		this.sign = sign;
	}

	public String avatar() {
		return avatar;
	}

	public void avatar(String avatar) {
		this.avatar = avatar;
	}

	public String services() {
		return services;
	}

	public void services(String services) {
		this.services = services;
	}

	public String level() {
		return level;
	}

	public void level(String level) {
		this.level = level;
	}

	public String zodiac() {
		return zodiac;
	}

	public void zodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public String bloodType() {
		return bloodType;
	}

	public void bloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String professional() {
		return professional;
	}

	public void professional(String professional) {
		this.professional = professional;
	}

	public String constellation() {
		return constellation;
	}

	public void constellation(String constellation) {
		this.constellation = constellation;
	}

	public String birthday() {
		return birthday;
	}

	/**
	 * No birthday format is enforced here. Comparing two birthdays as strings orders them
	 * correctly only if every caller writes the same fixed-width format.
	 */
	public void birthday(String birthday) {
		this.birthday = birthday;
	}

	public String space() {
		return space;
	}

	public void space(String space) {
		this.space = space;
	}

}
