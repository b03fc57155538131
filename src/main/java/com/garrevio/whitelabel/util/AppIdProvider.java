/*
 * Reads the business id from the appBusinessId integer resource through ContextInstaller's
 * context, so install must run before getAppId.
 */
package com.garrevio.whitelabel.util;

import com.garrevio.threestar.R;
import com.garrevio.whitelabel.base.ContextInstaller;

public final class AppIdProvider {

    public static int getAppId() {
        return ContextInstaller.getContext().getResources().getInteger(R.integer.appBusinessId);
    }
}
