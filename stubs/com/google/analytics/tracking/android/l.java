/*
 * Stand-in for the Google Analytics v3 client's EasyTracker (shortened name l): the app's own
 * activity start and stop code drives its counters, session flags and background timer; hits go
 * out through the Tracker it extends.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static l instance;

    /** Activities started and not yet stopped. */
    public int b;
    /** Session timeout in milliseconds; 0 when none is set. */
    public long c;
    /** When the last activity stopped. */
    public long d;
    /** Screen names by activity class name. */
    public final Map<String, String> e = new HashMap<String, String>();
    public final ScreenNames f;
    public final Clock g = new Clock();
    /** Waits, after the last stop, for an activity to start again. */
    public Timer h;
    public TimerTask i;
    /** Whether the app is in the foreground. */
    public volatile boolean j;
    /** Whether the next hit starts a new session. */
    public boolean k;
    /** Automatic activity tracking: each activity start sends an app view. */
    public boolean a_5 = true;

    private l(Context context) {
        super(u.a(context));
        f = new ScreenNames(context.getApplicationContext());
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Cancels the background timer, if one runs. */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public synchronized void a(Map<String, String> hit) {
        if (k) {
            hit = new HashMap<String, String>(hit);
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }

    /** Runs when no activity started within the wait after the last stop. */
    public final class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    public static final class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    /** Screen names configured as string resources named after the activity class. */
    public static final class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String a(String className) {
            int id = context.getResources().getIdentifier(className, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }
}
