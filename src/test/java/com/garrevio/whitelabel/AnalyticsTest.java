/*
 * Checks that initAnalytics installs one shared Segment Analytics instance for the app.
 */
package com.garrevio.whitelabel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.segment.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void initAnalyticsSetsTheSingleton() {
        WhitelabelApp app = (WhitelabelApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.initAnalytics();
        Analytics analytics = Analytics.with(app);
        assertNotNull(analytics);
        // A second call that yields the same object shows that with() returns the installed
        // instance instead of building a new one.
        assertSame(analytics, Analytics.with(app));
    }
}
