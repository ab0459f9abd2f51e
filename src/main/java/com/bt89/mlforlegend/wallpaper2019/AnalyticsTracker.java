/*
 * Sends app analytics (custom events, screen views and activity start/stop bookkeeping) to Google
 * Analytics through three paths, each switched by a static flag: the EasyTracker path, the
 * TrackerManager singleton path and a PlaceholderSingleton path. initialize must run first,
 * because the EasyTracker-based event and screen methods do nothing while the stored context is
 * null. Ad callbacks funnel through trackAdEvent, which hands each event to every path in turn.
 * The preference methods read and write the enable_analytics key and copy it into the Google
 * Analytics app-level opt-out.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Timer;

public final class AnalyticsTracker {
    /**
     * Switches for the EasyTracker path, the placeholder path and the TrackerManager path; the
     * static block below sets them and no shown method changes them.
     */
    private static boolean analyticsEnabled;
    private static boolean placeholderEnabled;
    private static boolean trackerEnabled;
    /**
     * Set by initialize; while it is null, trackEventWithCategory and trackScreen send nothing.
     */
    private static Context appContext;

    static {
        // Only the EasyTracker path starts enabled; the other two stay off unless these
        // assignments change.
        AnalyticsTracker.analyticsEnabled = true;
        AnalyticsTracker.trackerEnabled = false;
        AnalyticsTracker.placeholderEnabled = false;
    }

    static void onAdClicked() {
        trackAdEvent("AdMob", "Clicked");
    }

    /**
     * Hands one event to each path in turn; every callee checks its own flag, so a disabled path
     * is skipped inside it rather than here.
     */
    private static void trackAdEvent(final String category, final String action) {
        trackEventWithCategory(category, action, null);
        trackEvent(category, action);
        touchPlaceholder();
    }

    static void trackEventWithCategory(final String category, final String action, final String label) {
        if (AnalyticsTracker.analyticsEnabled && AnalyticsTracker.appContext != null) {
            // The label may be null, as trackAdEvent passes it, and the event value is always left
            // null.
            EasyTracker.getInstance(AnalyticsTracker.appContext).send(MapBuilder.createEvent(category, action, label, null).build());
        }
    }

    static void trackEvent(final String category, final String action) {
        if (AnalyticsTracker.trackerEnabled) {
            TrackerManager.getInstance();
            // Sends only when TrackerManager reports not initialized; its sendEvent then replaces
            // the null label with the package name and also requires its own tracker and active
            // flag.
            if (!TrackerManager.isInitialized()) {
                TrackerManager.getInstance().sendEvent(category, action, null, null);
            }
        }
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences change at once, so an
     * immediate isAnalyticsEnabledPref in the same process already reads false.
     */
    static void disableAnalyticsPref(final Context context) {
        if (context != null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                final SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("enable_analytics", false);
                edit.apply();
            }
        }
    }

    /**
     * optOut true disables tracking.
     */
    static void handlePreferenceChange(final Context context, final boolean optOut) {
        final StringBuilder sb = new StringBuilder("handlePreferenceChange - calling GoogleAnalytics.setAppOptOut(");
        sb.append(optOut);
        sb.append(")");
        // The Google Analytics opt-out is set first, for every path, before any flag is checked.
        GoogleAnalytics.getInstance(context).setAppOptOut(optOut);
        if (AnalyticsTracker.trackerEnabled) {
            // On opt-out, the Disabled event is sent and local hits are dispatched before the
            // TrackerManager instance is opted out; on opt-in, the Enabled event is sent after it.
            if (optOut) {
                trackAdEvent("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            final TrackerManager instance = TrackerManager.getInstance();
            if (instance.analyticsInstance != null) {
                instance.analyticsInstance.setAppOptOut(optOut);
            }
            if (!optOut) {
                trackAdEvent("Analytics", "Enabled in Prefs");
            }
        } else if (AnalyticsTracker.placeholderEnabled) {
            if (optOut) {
                trackAdEvent("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
            if (!optOut) {
                trackAdEvent("Analytics", "Enabled in Prefs");
            }
        }
    }

    /**
     * A missing key reads as true, so analytics counts as enabled until something writes false; a
     * null context or null preferences give false.
     */
    static boolean isAnalyticsEnabledPref(final Context context) {
        if (context != null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                return preferences.getBoolean("enable_analytics", true);
            }
        }
        return false;
    }

    static void initialize(final Context appContext) {
        AnalyticsTracker.appContext = appContext;
        if (AnalyticsTracker.trackerEnabled) {
            final TrackerManager instance = TrackerManager.getInstance();
            // Taken before the fields below are assigned, so it is true only on the first call
            // that finds no stored context.
            final boolean firstCall = instance.appContext == null;
            if (appContext != null && TrackerManager.isActive()) {
                // Only the application context is kept, which outlives any activity passed in.
                instance.appContext = appContext.getApplicationContext();
                instance.analyticsInstance = GoogleAnalytics.getInstance(appContext);
                instance.tracker = instance.analyticsInstance.getTracker("", "");
                // &aip=1 asks Google Analytics to anonymize the IP, and &av sets the reported app
                // version.
                instance.tracker.set("&aip", "1");
                instance.tracker.set("&av", "5.1.1");
            }
            if (firstCall && instance.tracker != null) {
                // Copies the current opt-out into enable_analytics (opted out gives false); commit
                // writes synchronously, so the value is stored before the steps that follow.
                final boolean optedOut = GoogleAnalytics.getInstance(instance.appContext).getAppOptOut();
                final Context trackerContext = instance.appContext;
                final boolean enabled = !optedOut;
                if (trackerContext != null) {
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(trackerContext);
                    if (preferences != null) {
                        final SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("enable_analytics", enabled);
                        edit.commit();
                    }
                }
                // Queued hits are dispatched every 300 seconds.
                GAServiceManager.getInstance().setLocalDispatchPeriod(300);
                // Wraps the existing default handler, so an uncaught exception is reported to the
                // tracker and then passed on to that handler.
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(instance.tracker, GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), instance.appContext));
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

    /**
     * True if any path flag is set; optOutOfTracking and toggleTracking act only when it is.
     */
    static boolean isAnyEnabled() {
        return AnalyticsTracker.analyticsEnabled || AnalyticsTracker.trackerEnabled || AnalyticsTracker.placeholderEnabled;
    }

    static void onActivityStop(final Activity activity) {
        if (AnalyticsTracker.analyticsEnabled) {
            final EasyTracker tracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
            // The count is clamped at zero, so an unmatched stop cannot drive it negative.
            --tracker.activitiesActive;
            tracker.activitiesActive = Math.max(0, tracker.activitiesActive);
            // This stop time feeds the session-timeout check in trackActivityStart.
            tracker.lastOnStopTime = tracker.clock.currentTimeMillis();
            // When the last activity stops, a one-shot timer fires NotInForegroundTimerTask after
            // 1000 ms; a start within that window cancels it through clearExistingTimer.
            if (tracker.activitiesActive == 0) {
                tracker.clearExistingTimer();
                tracker.timerTask = tracker.new NotInForegroundTimerTask();
                tracker.timer = new Timer("waitForActivityStart");
                tracker.timer.schedule(tracker.timerTask, 1000L);
            }
        }
        if (AnalyticsTracker.trackerEnabled) {
            final TrackerManager instance = TrackerManager.getInstance();
            if (!TrackerManager.isInitialized()) {
                // Sends an event with empty category, action and label and a zero value when the
                // TrackerManager check passes.
                instance.sendEvent("", "", "", 0L);
            }
        }
        if (AnalyticsTracker.placeholderEnabled) {
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
        }
    }

    static void trackScreen(final String screenName) {
        if (AnalyticsTracker.analyticsEnabled && AnalyticsTracker.appContext != null) {
            final Tracker tracker = EasyTracker.getInstance(AnalyticsTracker.appContext);
            // The screen name is set on the tracker itself, so it stays attached to later hits
            // until changed.
            tracker.set("&cd", screenName);
            tracker.send(MapBuilder.createAppView().build());
        }
    }

    /**
     * Only the Google Analytics opt-out changes; the enable_analytics preference is left as it
     * was.
     */
    static void optOutOfTracking(final Context context) {
        if (isAnyEnabled()) {
            GoogleAnalytics.getInstance(context).setAppOptOut(true);
        }
    }

    static void trackActivityStart(final Activity activity, final String screenName) {
        if (AnalyticsTracker.analyticsEnabled) {
            final EasyTracker tracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_START);
            // Cancels a pending timer from onActivityStop, so the background task does not fire.
            tracker.clearExistingTimer();
            // A new session is flagged only when coming from the background with no active
            // activities and either a zero timeout or an elapsed one; for example, timeout 30000,
            // last stop 100000 and now 131000 gives 131000 > 130000, so a session starts; a
            // negative timeout never starts one here.
            if (!tracker.inForeground && tracker.activitiesActive == 0 && (tracker.sessionTimeout == 0L || (tracker.sessionTimeout > 0L && tracker.clock.currentTimeMillis() > tracker.lastOnStopTime + tracker.sessionTimeout))) {
                tracker.startSessionOnNextSend = true;
            }
            tracker.inForeground = true;
            ++tracker.activitiesActive;
            if (tracker.autoActivityTracking) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("&t", "appview");
                // Usage recording is switched off around the automatic screen send and back on
                // afterwards.
                GAUsage.getInstance().setDisableUsage(true);
                final String canonicalName = activity.getClass().getCanonicalName();
                String activityName;
                // The screen name comes from the cache, then from the screenNames resource keyed
                // by canonical class name, then from the class name itself; the result is cached,
                // so later starts skip the lookup.
                if (tracker.activityNameMap.containsKey(canonicalName)) {
                    activityName = tracker.activityNameMap.get(canonicalName);
                }
                else {
                    activityName = tracker.screenNames.getString(canonicalName);
                    if (activityName == null) {
                        activityName = canonicalName;
                    }
                    tracker.activityNameMap.put(canonicalName, activityName);
                }
                tracker.set("&cd", activityName);
                tracker.send(hashMap);
                GAUsage.getInstance().setDisableUsage(false);
            }
        }
        if (AnalyticsTracker.trackerEnabled) {
            final TrackerManager instance = TrackerManager.getInstance();
            // Sends only when TrackerManager reports not initialized, holds a tracker and is
            // active.
            if (!TrackerManager.isInitialized() && instance.tracker != null && TrackerManager.isActive() && !TrackerManager.isInitialized()) {
                instance.tracker.set("&cd", screenName);
                instance.tracker.send(MapBuilder.createAppView().build());
            }
        }
        if (AnalyticsTracker.placeholderEnabled) {
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
        }
    }

    static void toggleTracking(final Context context) {
        if (isAnyEnabled()) {
            final boolean analyticsEnabledPref = isAnalyticsEnabledPref(context);
            // The opt-out is the inverse of the stored preference, so a missing preference opts
            // in.
            GoogleAnalytics.getInstance(context).setAppOptOut(!analyticsEnabledPref);
        }
    }

    static void touchPlaceholder() {
        if (AnalyticsTracker.placeholderEnabled) {
            final PlaceholderSingleton placeholder = PlaceholderSingleton.SingletonHolder.instance;
        }
    }
}
