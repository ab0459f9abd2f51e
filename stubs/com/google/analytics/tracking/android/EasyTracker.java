/*
 * Stand-in for the Google Analytics v3 client's EasyTracker: the app's own activity start and stop
 * code drives its counters, session flags and background timer; hits go out through the Tracker it
 * extends.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    /** Activities started and not yet stopped. */
    public int activitiesActive;
    /** Session timeout in milliseconds; 0 when none is set. */
    public long sessionTimeout;
    /** When the last activity stopped. */
    public long lastOnStopTime;
    /** Screen names by activity class name. */
    public final Map<String, String> activityNameMap = new HashMap<String, String>();
    public final ScreenNames screenNames;
    public final Clock clock = new Clock();
    /** Waits, after the last stop, for an activity to start again. */
    public Timer timer;
    public TimerTask timerTask;
    /** Whether the app is in the foreground. */
    public volatile boolean inForeground;
    /** Whether the next hit starts a new session. */
    public boolean startSessionOnNextSend;
    /** Automatic activity tracking: each activity start sends an app view. */
    public boolean autoActivityTracking = true;

    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
        screenNames = new ScreenNames(context.getApplicationContext());
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context);
        }
        return instance;
    }

    /** Cancels the background timer, if one runs. */
    public synchronized void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public synchronized void send(Map<String, String> hit) {
        if (startSessionOnNextSend) {
            hit = new HashMap<String, String>(hit);
            hit.put("&sc", "start");
            startSessionOnNextSend = false;
        }
        super.send(hit);
    }

    /** Runs when no activity started within the wait after the last stop. */
    public final class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            inForeground = false;
        }
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    /** Screen names configured as string resources named after the activity class. */
    public static final class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String getString(String className) {
            int id = context.getResources().getIdentifier(className, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }
}
