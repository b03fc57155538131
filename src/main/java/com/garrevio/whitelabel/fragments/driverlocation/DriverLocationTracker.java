package com.garrevio.whitelabel.fragments.driverlocation;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscription;

/**
 * Holds the running driver-location tracking, which the order screens start.
 */
@Singleton
public final class DriverLocationTracker {

    private Subscription subscription;

    @Inject
    DriverLocationTracker() {
    }

    public void stopTracking() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
