package com.android.qinglvqinin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
