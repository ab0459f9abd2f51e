/*
 * Stand-in for the support library's preference-v7 PreferenceManager, which no registry serves:
 * only the member the app calls, handing on to the framework's PreferenceManager.
 */
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {
    private PreferenceManager() {
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
