package com.example.chybox;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.chybox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cyu";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "1.2.1";
  public static final int login_image = R.mipmap.drylogo;
  public static final int main_bottom = R.mipmap.sykftb;
  public static final int main_bottom_hov = R.mipmap.sykftb;
  public static final int is_hage = 1;
  public static final int is_qianyou = 1;
  public static final int is_gkcyu = 1;
  public static final int is_gone = 2;
  public static final String base_url = "http://localhost:8808/";
  public static final String wechat_appid = "YOUR_WECHAT_APPID";
  public static final String wechat_secret = "YOUR_WECHAT_SECRET";
  public static final String qq_appid = "YOUR_QQ_APPID";
  public static final String weibo_appid = "YOUR_WEIBO_APPID";
  public static final String weibo_redirectUrl = "https://api.example/";
  public static final String verification = "sdk/v1/verificationCodes";
}
