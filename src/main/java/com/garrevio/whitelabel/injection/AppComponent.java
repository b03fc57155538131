/*
 * Builds the app-wide Dagger graph from the WhitelabelApp instance that the factory binds. The
 * module makes one AppConfig per component from that app, and inject fills the fields of
 * WhitelabelApp.
 */
package com.garrevio.whitelabel.injection;

import com.garrevio.whitelabel.AppConfig;
import com.garrevio.whitelabel.WhitelabelApp;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Singleton
@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {

    void inject(WhitelabelApp app);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance WhitelabelApp app);
    }

    @Module
    final class AppModule {
        @Provides
        @Singleton
        static AppConfig provideConfig(WhitelabelApp app) {
            return new AppConfig(app);
        }
    }
}
