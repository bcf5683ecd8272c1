package com.telrirel.qifeng;

public final class BuildConfig {
  public final static boolean DEBUG=true;
}
