package com.belvelor.services.response.bean;

import java.io.Serializable;

/**
 * 转账银行账户: 银行, 户名, 卡号
 */
public class BankInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bankName;
	private String userName;
	private String cardNum;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
}
