package es.caldevo.matchpoint.appclient.hebron;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "es.caldevo.matchpoint.appclient.padelace";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 73;
  public static final String VERSION_NAME = "73";
}
