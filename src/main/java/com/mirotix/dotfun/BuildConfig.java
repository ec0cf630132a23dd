package com.mirotix.dotfun;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
