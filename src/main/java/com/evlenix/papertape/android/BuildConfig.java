package com.evlenix.papertape.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
