package com.belvelor.app.tools;

public class HBCheckPhone {
	
	//判断当前手机号码 
	public static String checkPhone(String phone){
		String check_phone = phone;
		// Only the first matching rule applies, and a five-digit prefix is cut from the front
		// only, so dashes stay when a prefix was stripped.
		if(phone.startsWith("+86")){
    		check_phone = phone.replace("+86", "");
    	}else if(phone.startsWith("17951")){
    		check_phone = phone.substring(5);
    	}else if(phone.startsWith("12593")){
    		check_phone = phone.substring(5);
    	}else if(phone.startsWith("10193")){
    		check_phone = phone.substring(5);
    	}else if(phone.contains("-")){
    		check_phone = phone.replace("-", "");
    	}
		return check_phone;
	}

}
