/*
 * Application subclass that prepares process-wide services before any activity runs:
 * attachBaseContext hands the context to ContextInstaller, then onCreate sets up logging, Joda
 * time and dependency injection before it uses the injected AppConfig. It registers itself with
 * ProcessLifecycleOwner so that foreground and background changes update the lifecycle tracker and
 * stop driver location tracking. Network time is synced at launch and again whenever the network
 * observable reports a connection.
 */
package com.garrevio.whitelabel;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garrevio.whitelabel.base.ContextInstaller;
import com.garrevio.whitelabel.fragments.AppLifecycleTracker;
import com.garrevio.whitelabel.fragments.driverlocation.DriverLocationTracker;
import com.garrevio.whitelabel.injection.Injector;
import com.garrevio.whitelabel.logic.usecases.orders.UCGetDriverLocationForOrder;
import com.garrevio.whitelabel.util.AppIdProvider;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.instacart.library.truetime.TrueTimeRx;
import com.segment.analytics.Analytics;

import java.util.Date;

import javax.inject.Inject;

import io.reactivex.schedulers.Schedulers;
import net.danlew.android.joda.JodaTimeAndroid;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public final class WhitelabelApp extends Application implements LifecycleObserver {

    private static boolean use24HourFormat;
    public static int appId;
    @Inject NetworkStateObservable networkObservable;
    @Inject UCGetDriverLocationForOrder driverLocationUseCase;
    @Inject DriverLocationTracker driverLocationTracker;
    @Inject AppLifecycleTracker lifecycleTracker;

    @Inject AppConfig config;
    private Subscription subscription;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appId = AppIdProvider.getAppId();
        Timber.plant(new SilentLogTree());
        JodaTimeAndroid.init(this);
        Injector.init(this);
        // Fields marked @Inject stay null until this call, so config and the trackers are used
        // only after it.
        Injector.get().inject(this);

        // The night mode is set before any activity is created.
        if (config.isPremiumBusiness()) {
            // Businesses listed in AppConfig.premiumBusinessIds get dark mode, all others light
            // mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        if (config.usesLegacyLayout()) {
            initAnalytics();
        }

        // Read once per process, so a later change to the device's 24-hour setting is not seen
        // until restart.
        use24HourFormat = DateFormat.is24HourFormat(this);
        // ON_START and ON_STOP of the whole process, not of single activities, drive onForeground
        // and onBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initTrueTime();

        // Keeps a single subscription in the field; updates are handled on the main thread.
        if (subscription == null) {
            subscription = networkObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onConnectivityChanged);
        }

        lifecycleTracker.start();
    }

    // Retry the time sync whenever the device gets connected again.
    private void onConnectivityChanged(NetworkInfo networkInfo) {
        // NetworkInfo may be null when no network is active; only a connected state starts a new
        // sync.
        if (networkInfo != null && networkInfo.isConnected()) {
            initTrueTime();
        }
    }

    public void initAnalytics() {
        Analytics analytics = new Analytics.Builder(this, "YOUR_SEGMENT_WRITE_KEY")
                .trackApplicationLifecycleEvents()
                .recordScreenViews()
                .build();
        Analytics.setSingletonInstance(analytics);
    }

    public void initTrueTime() {
        // The sync runs on the RxJava 2 io scheduler and reports to the two static handlers; it is
        // started at launch and again on each reconnect.
        TrueTimeRx.build()
                .initializeRx("time.google.com")
                .subscribeOn(Schedulers.io())
                .subscribe(WhitelabelApp::onTimeReceived, WhitelabelApp::onTimeError);
    }

    /**
     * The throws clause matches the RxJava 2 consumer signature that subscribe expects.
     */
    private static void onTimeReceived(Date date) throws Exception {
        Log.v("WhitelabelApp", "TrueTime was initialized and we have a time: " + date);
    }

    private static void onTimeError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        lifecycleTracker.setForeground(true);
        lifecycleTracker.refresh();

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        // Stopped when the app goes to the background; onForeground does not restart it.
        driverLocationTracker.stopTracking();
        lifecycleTracker.setForeground(false);
    }

    public static boolean isUse24HourFormat() {
        return use24HourFormat;
    }

    // Discards all log output.
    private static class SilentLogTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {

        }
    }
}
