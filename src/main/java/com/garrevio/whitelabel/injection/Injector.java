package com.garrevio.whitelabel.injection;

import com.garrevio.whitelabel.WhitelabelApp;

/**
 * Holds the app-wide component, built once in WhitelabelApp.onCreate.
 */
public final class Injector {

    private static AppComponent component;

    public static void init(WhitelabelApp app) {
        component = DaggerAppComponent.factory().create(app);
    }

    public static AppComponent get() {
        return component;
    }
}
