/* Stand-in for the SwiftPass payment SDK's trade types (see activity/PayPlugin). */
package com.switfpass.pay;

public class MainApplication {
    /** 微信移动网页支付（微信 H5 支付） */
    public static final String PAY_WX_WAP = "wx_wap";
}
