/*
 * Holds the init endpoint address as a private static string.
 */
package com.game.sdk.init;

public final class InitUrls {
    // 接口地址
    private static String initUrl = "https://sdk.gameplatform.example/sdk/init.php";
}
