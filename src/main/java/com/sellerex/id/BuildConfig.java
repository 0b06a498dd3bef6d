package com.sellerex.id;

/** The build's constants, as the Android build would generate them. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
