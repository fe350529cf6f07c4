package com.prisalin.agentapp2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prisalin.AgentApp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Yundaex";
  public static final int VERSION_CODE = 2212;
  public static final String VERSION_NAME = "2.2.2";
  public static final String API_HOST = "API_RELEASE_HOST";
  public static final String APP_ID = "prisalinMarket";
}
