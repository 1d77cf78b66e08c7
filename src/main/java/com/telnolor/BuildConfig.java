package com.telnolor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
