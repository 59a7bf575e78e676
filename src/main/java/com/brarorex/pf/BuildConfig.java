package com.brarorex.pf;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
