package com.milelia.sixtysix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.milelia.sixtysix";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 240716;
  public static final String VERSION_NAME = "66.6.4";
}
