package com.game.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.game.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yxf";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "6.9";
  public static final String web_host_online = "https://sdk4.gamesdk.example";
  public static final String web_host_test = "https://sitpreview.gamesdk.example";
  public static final String default_app_name = "com.anjiu.buff";
  public static final String download_dir = "yxFan";
  public static final String last_time = "202210111043";
  public static final String sdk_platform = "youxifan";
  public static final boolean DJV = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.game.sdk";
}
