/*
 * Checks what WhitelabelApp's onCreate sets up when Robolectric creates the application from the
 * manifest. That covers the context held by ContextInstaller, the business id, the night mode, a
 * ConnectivityReceiver for connectivity broadcasts, and the app as an observer of the process
 * lifecycle. The second test shows that the night mode depends on whether the business id is in
 * AppConfig.premiumBusinessIds.
 */
package com.garrevio.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garrevio.whitelabel.base.ContextInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhitelabelAppTest {

    @Test
    public void startsFromTheManifest() {
        WhitelabelApp app = (WhitelabelApp) RuntimeEnvironment.getApplication();
        assertSame(app, ContextInstaller.getContext());
        assertEquals(122, WhitelabelApp.appId);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Only a receiver registered for this action is returned, so this proves the connectivity
        // wiring.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(receiver -> receiver instanceof ConnectivityReceiver));
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int observers = lifecycle.getObserverCount();
        // Removal lowers the count only if the app was registered, so a drop of exactly one proves
        // it observes the process lifecycle.
        lifecycle.removeObserver(app);
        assertEquals(observers - 1, lifecycle.getObserverCount());
    }

    @Test
    public void usesTheLightThemeForABusinessThatIsNotPremium() {
        // Boxing 122 makes remove treat it as an element, never as a list index. The static
        // collection is restored in finally so that later tests in this JVM still see a premium
        // business.
        AppConfig.premiumBusinessIds.remove(Integer.valueOf(122));
        try {
            // onCreate is run again by hand so that it reads the changed ids.
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppConfig.premiumBusinessIds.add(122);
        }
    }
}
