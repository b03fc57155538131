package com.garrevio.whitelabel.fragments;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Keeps whether the app is in the foreground and tells the screens when to reload.
 */
@Singleton
public final class AppLifecycleTracker {

    private final Subject<Boolean, Boolean> refreshSubject = new SerializedSubject<>(PublishSubject.create());
    private boolean started;
    private boolean foreground;

    @Inject
    AppLifecycleTracker() {
    }

    public void start() {
        started = true;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    // Signals the observers only while started and in the foreground.
    public void refresh() {
        if (started && foreground) {
            refreshSubject.onNext(true);
        }
    }

    public Observable<Boolean> observeRefresh() {
        return refreshSubject.observeOn(AndroidSchedulers.mainThread());
    }
}
