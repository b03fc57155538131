package com.garrevio.whitelabel.base;

import android.content.Context;

/**
 * Keeps the application context for code that runs before injection and has no context of its
 * own.
 */
public final class ContextInstaller {

    private static Context context;

    public static void install(Context context) {
        ContextInstaller.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
