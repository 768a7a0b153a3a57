package com.renlero.ministarApp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
