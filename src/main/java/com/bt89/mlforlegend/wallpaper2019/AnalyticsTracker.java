package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Timer;

/**
 * Static facade for analytics; three flags pick the backends, and by the static block only the
 * analyticsEnabled path runs until they change.
 */
public final class AnalyticsTracker {
    private static boolean analyticsEnabled;
    private static boolean placeholderEnabled;
    private static boolean trackerEnabled;
    private static Context appContext;

    static {
        // With these values isAnyEnabled() is true, so optOutOfTracking and toggleTracking always
        // reach the opt-out call.
        AnalyticsTracker.analyticsEnabled = true;
        AnalyticsTracker.trackerEnabled = false;
        AnalyticsTracker.placeholderEnabled = false;
    }

    static void onAdClicked() {
        trackAdEvent("AdMob", "Clicked");
    }

    /**
     * Sends the same event to each enabled backend; each callee checks its own flag, so calling
     * all three is harmless when some are off.
     */
    private static void trackAdEvent(final String s, final String s2) {
        trackEventWithCategory(s, s2, null);
        trackEvent(s, s2);
        touchPlaceholder();
    }

    static void trackEventWithCategory(final String s, final String s2, final String s3) {
        // Does nothing until initialize() has stored a context, so events raised before it are
        // dropped.
        if (AnalyticsTracker.analyticsEnabled && AnalyticsTracker.appContext != null) {
            com.google.analytics.tracking.android.l.a(AnalyticsTracker.appContext).a(com.google.analytics.tracking.android.z.a(s, s2, s3, null).a());
        }
    }

    static void trackEvent(final String s, final String s2) {
        if (AnalyticsTracker.trackerEnabled) {
            TrackerManager.getInstance();
            // TrackerManager's static block sets initialized to true, so this branch never sends
            // while that stays unchanged.
            if (!TrackerManager.isInitialized()) {
                TrackerManager.getInstance().sendEvent(s, s2, null, null);
            }
        }
    }

    static void disableAnalyticsPref(final Context context) {
        if (context != null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                final SharedPreferences.Editor edit = preferences.edit();
                // apply() writes in the background; isAnalyticsEnabledPref reads the in-memory
                // value at once.
                edit.putBoolean("enable_analytics", false);
                edit.apply();
            }
        }
    }

    /**
     * b is the opt-out flag: true disables tracking.
     */
    static void handlePreferenceChange(final Context context, final boolean b) {
        // The built message is never logged or used.
        final StringBuilder sb = new StringBuilder("handlePreferenceChange - calling GoogleAnalytics.setAppOptOut(");
        sb.append(b);
        sb.append(")");
        com.google.analytics.tracking.android.u.a(context).a(b);
        if (AnalyticsTracker.trackerEnabled) {
            // The "Disabled" event is sent before opting the backend out, and "Enabled" after
            // opting back in, so both toggle events can be recorded.
            if (b) {
                trackAdEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }
            final TrackerManager instance = TrackerManager.getInstance();
            if (instance.analyticsInstance != null) {
                instance.analyticsInstance.a(b);
            }
            if (!b) {
                trackAdEvent("Analytics", "Enabled in Prefs");
            }
        } else if (AnalyticsTracker.placeholderEnabled) {
            if (b) {
                trackAdEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
            if (!b) {
                trackAdEvent("Analytics", "Enabled in Prefs");
            }
        }
    }

    static boolean isAnalyticsEnabledPref(final Context context) {
        if (context != null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                // Defaults to true when the key was never written; a null context gives false
                // instead.
                return preferences.getBoolean("enable_analytics", true);
            }
        }
        return false;
    }

    static void initialize(final Context appContext) {
        AnalyticsTracker.appContext = appContext;
        if (AnalyticsTracker.trackerEnabled) {
            final TrackerManager instance = TrackerManager.getInstance();
            // True only on the first call, so the preference sync and exception handler below are
            // installed once.
            final boolean b = instance.appContext == null;
            // TrackerManager.active starts false, so with current values this block is skipped and
            // tracker stays null.
            if (appContext != null && TrackerManager.isActive()) {
                instance.appContext = appContext.getApplicationContext();
                instance.analyticsInstance = com.google.analytics.tracking.android.u.a(appContext);
                instance.tracker = instance.analyticsInstance.a("", "");
                instance.tracker.a("&aip", "1");
                instance.tracker.a("&av", "5.1.1");
            }
            if (b && instance.tracker != null) {
                final boolean c = com.google.analytics.tracking.android.u.a(instance.appContext).c();
                final Context appContext2 = instance.appContext;
                // Stores the inverse of the opt-out state, since the preference means "enabled".
                final boolean b2 = !c;
                if (appContext2 != null) {
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext2);
                    if (preferences != null) {
                        final SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("enable_analytics", b2);
                        // commit() is synchronous here, unlike apply() in disableAnalyticsPref.
                        edit.commit();
                    }
                }
                com.google.analytics.tracking.android.q.a().a(300);
                // Wraps the existing default handler rather than replacing it, so earlier crash
                // handling still runs.
                Thread.setDefaultUncaughtExceptionHandler(new com.google.analytics.tracking.android.n(instance.tracker, com.google.analytics.tracking.android.q.a(), Thread.getDefaultUncaughtExceptionHandler(), instance.appContext));
            }
        }
        if (AnalyticsTracker.placeholderEnabled) {
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
        }
    }

    static void onAdFailed() {
        trackAdEvent("AdMob", "Failed (Nothing Received)");
    }

    static void onAdReceived() {
        trackAdEvent("AdMob", "Received");
    }

    static boolean isAnyEnabled() {
        return AnalyticsTracker.analyticsEnabled || AnalyticsTracker.trackerEnabled || AnalyticsTracker.placeholderEnabled;
    }

    static void onActivityStop(final Activity activity) {
        if (AnalyticsTracker.analyticsEnabled) {
            final com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a().a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);
            // Decrement clamped at zero so an unmatched stop cannot drive the started-activity
            // count negative.
            --tracker.b;
            tracker.b = Math.max(0, tracker.b);
            tracker.d = tracker.g.a();
            // When the last activity stops, a timer fires after 1000 ms; a start before then can
            // keep the session going.
            if (tracker.b == 0) {
                tracker.a();
                tracker.i = tracker.new a((byte)0);
                tracker.h = new Timer("waitForActivityStart");
                tracker.h.schedule(tracker.i, 1000L);
            }
        }
        if (AnalyticsTracker.trackerEnabled) {
            final TrackerManager instance = TrackerManager.getInstance();
            if (!TrackerManager.isInitialized()) {
                instance.sendEvent("", "", "", 0L);
            }
        }
        if (AnalyticsTracker.placeholderEnabled) {
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
        }
    }

    static void trackScreen(final String s) {
        if (AnalyticsTracker.analyticsEnabled && AnalyticsTracker.appContext != null) {
            final com.google.analytics.tracking.android.ak tracker = com.google.analytics.tracking.android.l.a(AnalyticsTracker.appContext);
            tracker.a("&cd", s);
            tracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    static void optOutOfTracking(final Context context) {
        // Forces opt-out whenever any backend flag is set, regardless of the stored preference.
        if (isAnyEnabled()) {
            com.google.analytics.tracking.android.u.a(context).a(true);
        }
    }

    static void trackActivityStart(final Activity activity, final String s) {
        if (AnalyticsTracker.analyticsEnabled) {
            final com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a().a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);
            tracker.a();
            // A new session starts only when no activity is running and either no timeout is set
            // or the last stop is older than the timeout, e.g. stop at 10,000 with timeout 30,000
            // counts as new after 40,000.
            if (!tracker.j && tracker.b == 0 && (tracker.c == 0L || (tracker.c > 0L && tracker.g.a() > tracker.d + tracker.c))) {
                tracker.k = true;
            }
            tracker.j = true;
            ++tracker.b;
            if (tracker.a_5) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("&t", "appview");
                com.google.analytics.tracking.android.t.a().a(true);
                final String canonicalName = activity.getClass().getCanonicalName();
                String s2;
                // Screen names are cached per activity class; an unmapped class falls back to its
                // canonical name.
                if (tracker.e.containsKey(canonicalName)) {
                    s2 = tracker.e.get(canonicalName);
                }
                else {
                    s2 = tracker.f.a(canonicalName);
                    if (s2 == null) {
                        s2 = canonicalName;
                    }
                    tracker.e.put(canonicalName, s2);
                }
                tracker.a("&cd", s2);
                tracker.a(hashMap);
                com.google.analytics.tracking.android.t.a().a(false);
            }
        }
        if (AnalyticsTracker.trackerEnabled) {
            final TrackerManager instance = TrackerManager.getInstance();
            if (!TrackerManager.isInitialized() && instance.tracker != null && TrackerManager.isActive() && !TrackerManager.isInitialized()) {
                instance.tracker.a("&cd", s);
                instance.tracker.a(com.google.analytics.tracking.android.z.b().a());
            }
        }
        if (AnalyticsTracker.placeholderEnabled) {
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
        }
    }

    static void toggleTracking(final Context context) {
        if (isAnyEnabled()) {
            final boolean analyticsEnabledPref = isAnalyticsEnabledPref(context);
            // Opt-out is the inverse of the stored preference: enabled true gives
            // setAppOptOut(false).
            com.google.analytics.tracking.android.u.a(context).a(!analyticsEnabledPref);
        }
    }

    static void touchPlaceholder() {
        if (AnalyticsTracker.placeholderEnabled) {
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
        }
    }
}
