/*
 * Gathers the account-service endpoint addresses in private static strings, one per service. Every
 * address except the announcement one is a bare script path with no query string.
 */
package com.game.sdk.login;

/**
 * sRegistOneUrl and sRegistOne2Url hold the same address, so quick login and trial-account
 * registration point at one endpoint.
 */
public final class LoginUrls {
	// 注册游戏帐号接口地址
	private static String sRegistUrl = "https://sdk.gameplatform.example/sdk/registerNew.php";
	// 注册试玩帐号接口地址
	private static String sRegistOneUrl = "https://sdk.gameplatform.example/sdk/registerOne.php";
	// 快速登录地址
	private static String sRegistOne2Url = "https://sdk.gameplatform.example/sdk/registerOne.php";
	// 注册手机帐号接口地址
	private static String s2RegistUrl = "https://sdk.gameplatform.example/sdk/registerMobile.php";
	// 手机帐号登录接口地址
	private static String sLogin2Url = "https://sdk.gameplatform.example/sdk/loginMobile.php";
	// 游戏帐号登录接口地址
	private static String sLoginUrl = "https://sdk.gameplatform.example/sdk/login.php";
	// 注销登录接口地址
	private static String sLogoutUrl = "https://sdk.gameplatform.example/sdk/logout.php";
	// 获取公告接口地址
	private static String sAnnouncementUrl = "https://sdk.gameplatform.example/sdk/game/announcement.php?noencrypt=1";
	// 添加用户角色接口地址
	private static String sAddRoleUrl = "https://sdk.gameplatform.example/sdk/user/addUserRole.php";
}
