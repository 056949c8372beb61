package com.quaravia.quantity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quaravia.quantity";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 321104;
  public static final String VERSION_NAME = "3.5.0";
}
