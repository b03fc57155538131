/*
 * An empty class that Dagger can build through its injectable constructor.
 */
package com.garrevio.whitelabel.logic.usecases.orders;

import javax.inject.Inject;

public final class UCGetDriverLocationForOrder {

    @Inject
    UCGetDriverLocationForOrder() {
    }
}
