package com.welsatra.instasave;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
