package cn.com.teldadex;

public final class BuildConfig {
  public static final boolean DEBUG = false   ;
  public static final String APPLICATION_ID = "com.raldavan.baoyuan";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0_mg";
  public static final String LOG_TAG = "MGAPP";
}
