/*
 * Drives one activity through start and stop to check how the app reacts when the process enters
 * the foreground and leaves it. A resumed activity should cause one emission on
 * AppLifecycleTracker's refresh stream. Stopping it should end driver-location tracking and make
 * later refresh calls emit nothing, because refresh emits only while the tracker is started and in
 * the foreground.
 */
package com.garrevio.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.garrevio.whitelabel.fragments.driverlocation.DriverLocationTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void foregroundRefreshesAndBackgroundStopsTracking() throws Exception {
        WhitelabelApp app = (WhitelabelApp) RuntimeEnvironment.getApplication();
        // The host's part: Android creates the manifest's providers, Robolectric doesn't.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.garrevio.threestar.androidx-startup");
        // Tracking as the order screens would leave it running.
        Subscription tracking = Observable.never().subscribe();
        // DriverLocationTracker has no setter for its subscription, so reflection plants a running
        // one that stopTracking can end.
        Field subscription = DriverLocationTracker.class.getDeclaredField("subscription");
        subscription.setAccessible(true);
        subscription.set(app.driverLocationTracker, tracking);
        List<Boolean> refreshes = new ArrayList<>();
        app.lifecycleTracker.observeRefresh().subscribe(refreshes::add);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // observeRefresh delivers on the main thread, so the count is checked only after the
        // looper has run.
        assertEquals(1, refreshes.size());

        activity.pause().stop();
        // ProcessLifecycleOwner reports the process stop only after a short delay, so the looper
        // is run a full second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A never() subscription neither completes nor errors, so it reads as unsubscribed only
        // after an explicit unsubscribe.
        assertTrue(tracking.isUnsubscribed());
        // In the background, refresh skips its emission, so the count stays at one.
        app.lifecycleTracker.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes.size());
    }
}
