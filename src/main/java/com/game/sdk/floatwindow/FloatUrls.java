package com.game.sdk.floatwindow;

/**
 * Holds the float menu's web addresses; each is baseUrl with an admin path appended, except
 * bbsPath, which is a bare path.
 */
public final class FloatUrls {

    private static String baseUrl = "https://float.example//float.php";
    private static String helpUrl = baseUrl + "/admin/Help/index";// 助手
    private static String giftUrl = baseUrl + "/admin/Gift/index";// 礼包
    private static String helpUrlDup = baseUrl + "/admin/Help/index";
    private static String forgetPwdUrl = baseUrl + "/admin/Forgetpwd/index";// 忘记密码
    private static String bbsPath = "/float.php/admin/Bbs/index";// BBS
}
