package com.game.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  private static boolean DEBUG = Boolean.parseBoolean("true");
  private static String LIBRARY_PACKAGE_NAME = "com.game.sdk";
  private static String BUILD_TYPE = "debug";
  private static String FLAVOR = "";
  private static int VERSION_CODE = 7;
  private static String VERSION_NAME = "1.0.7";
}
