package com.renrovo.pocket.vanilla;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baku2015.android.Baku2015";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baku";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  public static final boolean USE_CRASHLYTICS = true;
}
