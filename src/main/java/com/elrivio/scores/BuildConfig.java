package com.elrivio.scores;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
