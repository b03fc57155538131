/*
 * Holds app-wide settings read once at construction from string and integer resources and from the
 * device: server URL, business id, density bucket, Android ID and payment return URL. It also
 * holds a mutable account session. setAccount stores the credentials and pushes true through a
 * serialized subject, which observeLoggedIn delivers on the main thread. Checks on the business id
 * feed WhitelabelApp's startup choices.
 */
package com.garrevio.whitelabel;

import android.content.res.Resources;
import android.provider.Settings;

import com.garrevio.threestar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class AppConfig {

    /**
     * Static and mutable, so every instance shares it; isPremiumBusiness tests the configured
     * businessId against it.
     */
    public static List<Integer> premiumBusinessIds = new ArrayList<>(Arrays.asList(
            122
    ));

    /**
     * A publish subject only reaches observers subscribed at the moment of onNext, so a later
     * observer sees no earlier login; isLoggedIn gives the current state.
     */
    private final Subject<Boolean, Boolean> loginSubject = new SerializedSubject<>(PublishSubject.create());

    public final String serverUrl;
    public final int businessId;
    private String accountId;
    private String accountToken;
    private String accountName;
    public final double densityScale;
    public final boolean legacyLayout;
    public int retryCount = 3;
    public List<Integer> featureIds;
    public ArrayList allowedIds;
    public final String deviceId;
    public final String stripeReturnUrl;

    public AppConfig(WhitelabelApp app) {
        legacyLayout = false;
        featureIds = new ArrayList<>(Arrays.asList(567, 564, 439, 581, 1228, 1274));

        allowedIds = new ArrayList<>(Arrays.asList(122, 439, 581, 1228, 1274));
        Resources resources = app.getResources();
        serverUrl = resources.getString(R.string.url_server);
        businessId = resources.getInteger(R.integer.appBusinessId);
        // Example: a density of 2.625 fails all three tests and gives 3.0, while 1.75 lands in the
        // 2.0 bucket.
        float density = resources.getDisplayMetrics().density;
        // Round the screen density up to the nearest supported image scale.
        if (density <= 1.0f) {
            densityScale = 1.0;
        } else if (density <= 1.5f) {
            densityScale = 1.5;
        } else if (density <= 2.0f) {
            densityScale = 2.0;
        } else {
            densityScale = 3.0;
        }

        deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        stripeReturnUrl = resources.getString(R.string.stripe_return_url);
    }


    public Observable<Boolean> observeLoggedIn() {
        return loginSubject.observeOn(AndroidSchedulers.mainThread());
    }

    public void setAccount(String accountId, String accountToken, String accountName) {
        this.accountId = accountId;
        this.accountToken = accountToken;
        // A null or empty name falls back to the id, e.g. setAccount("u42", "t", "") stores "u42"
        // as the name, so a non-null id always gives a non-null name.
        this.accountName = accountName != null && !accountName.isEmpty() ? accountName : accountId;
        loginSubject.onNext(true);
    }

    public boolean isLoggedIn() {
        return accountId != null &&
                accountToken != null &&
                accountName != null;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountKey() {
        if (accountId == null || accountToken == null) {
            return null;
        }
        // Plain concatenation with no separator, e.g. id "12" and token "ab" give "12ab"; the name
        // plays no part.
        return accountId + accountToken;
    }


    public boolean usesLegacyLayout() {
        // Decided from the resource business id alone; WhitelabelApp turns on analytics only when
        // this is true.
        return businessId == 181 || businessId == 409;
    }

    public boolean isPremiumBusiness() {
        return premiumBusinessIds.contains(businessId);
    }

    public boolean isTestMode() {
        return false;
    }
}
