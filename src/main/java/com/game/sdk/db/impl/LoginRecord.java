/*
 * Plain data holder pairing an action string with either a whole GiftBean or a list position plus
 * gift code. Callers read and write it through its public fields or through the matching getters
 * and setters.
 */
package com.game.sdk.db.impl;

import com.game.sdk.bean.GiftBean;

import java.security.MessageDigest;

public class LoginRecord  {
	public String action;
	public int position;
	public String giftCode;
	public GiftBean gift;
	
	public LoginRecord() {
	}
	
	/**
	 * Fills only action and gift, leaving position at 0 and giftCode null.
	 */
	public LoginRecord(String action, GiftBean gift) {
		this.action = action;
		this.gift = gift;
	}
	
	/**
	 * Fills action, position and giftCode, leaving gift null; this suits a record that refers to
	 * an item by its index rather than by its bean.
	 */
	public LoginRecord(String action, int position, String giftCode) {
		this.action = action;
		this.position = position;
		this.giftCode = giftCode;
	}
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getGiftCode() {
		return giftCode;
	}
	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public GiftBean getGift() {
		return gift;
	}

	public void setGift(GiftBean gift) {
		this.gift = gift;
	}
	
	/*
	 * MD5加密
	 */
	private static String md5(String plainText) {  
	      //定义一个字节数组  
	      byte[] secretBytes = null;  
	      // 生成一个MD5加密计算摘要  
	      MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			//char[]转码
			char[] plains = plainText.toCharArray();
			byte[] bytes = new byte[plains.length];
			for (int i=0;i<plains.length;i++) {
				bytes[i] = (byte)plains[i];
			}
			//对字符串进行加密
		    md.update(bytes);
		    //获得加密后的数据  
		    secretBytes = md.digest();
		} catch (Exception e) {
	    	System.out.println(e.toString());
	    	e.printStackTrace();
	    	return "";
		}   
	     //将加密后的数据转换为16进制数字  
	     StringBuffer hexValue = new StringBuffer(); 
	     for(int i=0;i<secretBytes.length;i++) {  
	    	 int val = ((int)secretBytes[i]) & 0xFF;  
	         if(val < 16){
	        	 hexValue.append("0");  
	         }
	         hexValue.append(Integer.toHexString(val));  
	     }  
	     return hexValue.toString();
	}
	
	/*
	 * 解密
	 */
	private static String xorDecode(String codeText) {
		char[] chars = codeText.toCharArray();
		int target = 116;
		for (int i=0;i<chars.length;i++) {
			chars[i] = (char) (chars[i] ^ target);
		}
		String code = new String(chars);
		return code;
	}
}
