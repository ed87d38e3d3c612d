/*
 * Fixed build constants for a release build with debugging off, an empty flavor, and the package
 * name repeated under a deprecated application id.
 */
package com.solmelio.gansu.dao;

public final class AppBuildInfo {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.solmelio.gansu.dao";
  @Deprecated
  public static final String APPLICATION_ID = "com.solmelio.gansu.dao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20200722;
  public static final String VERSION_NAME = "1.4.5";
}
