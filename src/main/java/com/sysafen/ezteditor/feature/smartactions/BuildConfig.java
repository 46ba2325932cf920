package com.sysafen.ezteditor.feature.smartactions;

public final class BuildConfig {

    public static final String AI_OFFICE_BASE_URL = "https://api.example/";

    public static final String AI_OFFICE_SECRET_KEY = "YOUR_AI_OFFICE_SECRET_KEY";

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.sysafen.ezteditor.feature.smartactions";
}
