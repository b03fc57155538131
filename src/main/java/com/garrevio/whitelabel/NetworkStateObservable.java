package com.garrevio.whitelabel;

import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Emits the active network's info on each connectivity change, null when there is none.
 * ConnectivityReceiver feeds it.
 */
@Singleton
public final class NetworkStateObservable extends Observable<NetworkInfo> {

    private final PublishSubject<NetworkInfo> subject;

    @Inject
    NetworkStateObservable() {
        this(PublishSubject.create());
    }

    private NetworkStateObservable(PublishSubject<NetworkInfo> subject) {
        super(subject::unsafeSubscribe);
        this.subject = subject;
    }

    void onNetworkChanged(NetworkInfo networkInfo) {
        subject.onNext(networkInfo);
    }
}
