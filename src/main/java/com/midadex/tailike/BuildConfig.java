package com.midadex.tailike;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
