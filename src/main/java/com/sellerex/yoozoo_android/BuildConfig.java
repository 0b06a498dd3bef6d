package com.sellerex.yoozoo_android;

import java.util.ArrayList;

public final class BuildConfig {
    public static final boolean CHINA_BUILD = false;
    public static final boolean DEBUG = false;
    public static final ArrayList<String> EnabledFeatures = new ArrayList<String>() {
        {
            add("Unbotify");
            add("Kakao");
            add("SentryCrashes");
            add("Line");
            add("Multidex");
            add("Yoozoo");
            add("Msdk");
            add("Midas");
            add("Unbotify");
            add("Facebook");
            add("GooglePAD");
            add("NewRenderer");
            add("OpenGLES3");
            add("BillingLibV3");
            add("GenericCmakeListsTxt");
        }
    };
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "googlePlay";
    public static final String LIBRARY_PACKAGE_NAME = "com.sellerex.yoozoo_android";
}
