/*
 * Checks AppConfig against the test build's resources: the server URL, business id and return URL
 * it reads, and a density scale for each screen bucket. The second test calls setAccount once with
 * no account id and three times with one. It checks the name fallback and the derived key, and
 * collects what observeLoggedIn delivers on the main thread.
 */
package com.garrevio.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final WhitelabelApp app = (WhitelabelApp) RuntimeEnvironment.getApplication();

    @Test
    public void readsResourcesAndRoundsTheDensityUp() {
        AppConfig config = new AppConfig(app);
        assertEquals("http://localhost:8080/", config.serverUrl);
        assertEquals(122, config.businessId);
        assertEquals("threestar://stripe-return", config.stripeReturnUrl);
        String[] densities = {"mdpi", "hdpi", "xhdpi", "xxhdpi"};
        double[] scales = {1.0, 1.5, 2.0, 3.0};
        for (int i = 0; i < densities.length; i++) {
            // The "+" prefix adds the density to the current qualifiers, so each new AppConfig
            // reads metrics for that bucket; the delta of 0 demands an exact scale.
            RuntimeEnvironment.setQualifiers("+" + densities[i]);
            assertEquals(densities[i], scales[i], new AppConfig(app).densityScale, 0);
        }
    }

    @Test
    public void logsInAndTellsTheMainThread() {
        AppConfig config = new AppConfig(app);
        List<Boolean> emitted = new ArrayList<>();
        config.observeLoggedIn().subscribe(loggedIn -> {
            // Each delivery must arrive on the main looper's thread.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            emitted.add(loggedIn);
        });

        config.setAccount(null, "ab", "Ann");
        assertFalse(config.isLoggedIn());

        // With a null name the account name falls back to the id, and the key is the id followed
        // by the second argument, so 12 and ab give 12ab.
        config.setAccount("12", "ab", null);
        assertTrue(config.isLoggedIn());
        assertEquals("12", config.getAccountName());
        assertEquals("12ab", config.getAccountKey());
        // An empty name falls back to the id just as null does.
        config.setAccount("12", "ab", "");
        assertEquals("12", config.getAccountName());
        config.setAccount("12", "ab", "Ann");
        assertEquals("Ann", config.getAccountName());

        // Deliveries are posted to the main looper, so the list is filled only once it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, true, true, true), emitted);
    }
}
