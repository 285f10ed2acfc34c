/*
 * Holds the fields shared by every response packet and fills them from XML element attributes.
 * Subclasses pass their root elements to parse here and handle their own elements themselves.
 * Fields start empty except error and userLevel, which start at "-1". getError and getDescription
 * replace an empty value with a default when read and store that default back.
 */
package com.belvelor.services.response;

import com.belvelor.app.util.HBDefine;

import org.xml.sax.Attributes;

/**
 * @function: 解析response 返回包
 */
public class BaseResponser implements IResponserTools{

	/**
	 * Kept as text; callers parse it as an int, where 0 means success.
	 */
	private String error = "-1";
	private String description = "";
	private String updateVersion = "";
	private String updateInfo = "";
	private String updateUrl = "";
	private String invalidateDomain = "";
	private String domainGroup = "";
	private String domainZBFlag = "";
	private String updateDomain = "";
	private String rollMsg = "";
	private String popMsg = "";
	/**
	 * Starts at "-1" until a userLevel attribute is seen.
	 */
	private String userLevel = "-1";
	private String account = "";
	/**
	 * Filled from the "pwd" attribute, not "password".
	 */
	private String password = "";
	private String recommentdedAccount = "";
	private String nickname = "";
	private String sign = "";
	private String sex = "";
	private String pinfo = ""; // 乐豆数量
	private String sut = ""; // 乐豆必需串验证码

	public String getSut() {
		return sut;
	}

	public void setSut(String sut) {
		this.sut = sut;
	}

	public String getPinfo() {
		return pinfo;
	}

	public void setPinfo(String pinfo) {
		this.pinfo = pinfo;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getInvalidateDomain() {
		return invalidateDomain;
	}

	public void setInvalidateDomain(String invalidateDomain) {
		this.invalidateDomain = invalidateDomain;
	}

	public String getUpdateDomain() {
		return updateDomain;
	}

	public void setUpdateDomain(String updateDomain) {
		this.updateDomain = updateDomain;
	}

	public String getRollMsg() {
		return rollMsg;
	}

	public void setRollMsg(String rollMsg) {
		this.rollMsg = rollMsg;
	}

	public String getRecommentdedAccount() {
		return recommentdedAccount;
	}

	public void setRecommentdedAccount(String recommentdedAccount) {
		this.recommentdedAccount = recommentdedAccount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPopMsg() {
		return popMsg;
	}

	public void setPopMsg(String popMsg) {
		this.popMsg = popMsg;
	}

	/**
	 * Writes "-1" back for null or empty, so setError(null) followed by getError returns "-1", and
	 * so do all later reads.
	 */
	public String getError() {
		if (error == null || error.equals("")) {
			error = "-1";
		}
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Same pattern as getError: an empty description becomes the generic error note and stays that
	 * way.
	 */
	public String getDescription() {
		if (description == null || "".equals(description))
			description = HBDefine.ERRO_NOTE;

		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomainGroup() {
		return domainGroup;
	}

	public void setDomainGroup(String domainGroup) {
		this.domainGroup = domainGroup;
	}

	public String getDomainZBFlag() {
		return domainZBFlag;
	}

	public void setDomainZBFlag(String domainZBFlag) {
		this.domainZBFlag = domainZBFlag;
	}

	@Override
	public boolean parse(String name, Attributes attributes) {
		try {
			String attriName;
			String attriValue;
			for (int i = 0; i < attributes.getLength(); i++) {
				attriName = attributes.getLocalName(i);
				attriValue = attributes.getValue(i);
				// The value is stored unchecked; a non-numeric error only fails later, when a
				// caller parses it.
				if (attriName.equals("error")) {
					this.setError(attriValue);
				} else if (attriName.equals("description")) {
					this.setDescription(attriValue);
				} else if (attriName.equals("updateVersion")) {
					this.setUpdateVersion(attriValue);
				} else if (attriName.equals("updateInfo")) {
					this.setUpdateInfo(attriValue);
				} else if (attriName.equals("updateUrl")) {
					this.setUpdateUrl(attriValue);
				} else if (attriName.equals("invalidateDomain")) {
					this.setInvalidateDomain(attriValue);
				} else if (attriName.equals("updateDomain")) {
					this.setUpdateDomain(attriValue);
				} else if (attriName.equals("domainGroup")) {
					this.setDomainGroup(attriValue);
				} else if (attriName.equals("domainZBFlag")) {
					this.setDomainZBFlag(attriValue);
				} else if (attriName.equals("rollMsg")) {
					this.setRollMsg(attriValue);
				} else if (attriName.equals("popMsg")) {
					this.setPopMsg(attriValue);
				} else if (attriName.equals("userLevel")) {
					this.setUserLevel(attriValue);
				} else if (attriName.equals("account")) {
					this.setAccount(attriValue);
				} else if (attriName.equals("pwd")) {
					this.setPassword(attriValue);
				} else if (attriName.equals("recommentdedAccount")) {
					this.setRecommentdedAccount(attriValue);
				} else if (attriName.equals("nickName")) {
					this.setNickname(attriValue);
				} else if (attriName.equals("sex")) {
					this.setSex(attriValue);
				} else if (attriName.equals("sign")) {
					this.setSign(attriValue);
				} else if (attriName.equals("sut")) {
					this.setSut(attriValue);
				} else if (attriName.equals("pinfo")) {
					this.setPinfo(attriValue);
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
