package com.quarelia.peafowl.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarelia.peafowl.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_tencent";
  public static final int VERSION_CODE = 414;
  public static final String VERSION_NAME = "4.1.4";
}
