/*
 * Holds three private static endpoint strings for pay, combined pay and order creation, which no
 * code outside this class can read.
 */
package com.game.sdk.pay;

public final class PayUrls {
	 private static String PAY_URL = "https://sdk.gamepay.example/sdk/pay.php";
	 private static String PAY_COMBINE_URL = "https://sdk.gamepay.example/sdk/payCombine.php";
	 private static String CREATE_ORDER_URL = "https://sdk.gamepay.example/sdkorder/game/create.php";

}
