package com.velvafen.tomandjerry.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
