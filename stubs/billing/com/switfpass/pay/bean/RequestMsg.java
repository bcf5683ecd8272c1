/* Stand-in for the SwiftPass payment SDK's payment request (see activity/PayPlugin). */
package com.switfpass.pay.bean;

public class RequestMsg {
    private double money;
    private String tokenId;
    private String outTradeNo;
    private String tradeType;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
