package com.bt89.mlforlegend.wallpaper2019;

import licensing.LicenseServer;

/**
 * The app's licence check: wallpaper actions are disabled when it reports restriction.
 */
public final class LicenseChecker {
    private LicenseChecker() {
    }

    /** Restricted unless the licence server grants this app a licence. */
    public static boolean isRestricted() {
        // This class's package name is sent as the app's identity. Any answer but a grant counts
        // as restricted.
        return !LicenseServer.checkAccess(LicenseChecker.class.getPackage().getName());
    }
}
