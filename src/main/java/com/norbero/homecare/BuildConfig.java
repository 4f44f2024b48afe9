package com.norbero.homecare;

public final class BuildConfig{
    public final static boolean DEBUG = true;
}
