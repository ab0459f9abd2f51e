/*
 * Stand-in for the Google Analytics v3 client's GAServiceManager. With no analytics server to reach,
 * each hit is kept in memory where the real one would send it; dispatching marks the waiting hits
 * as sent, now or at the set period.
 */
package com.google.analytics.tracking.android;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();

    /** Every hit handed over, in order. */
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();
    /** How many of the hits have been dispatched. */
    private int dispatched;
    private Timer timer;

    public static GAServiceManager getInstance() {
        return instance;
    }

    void put(Map<String, String> hit) {
        hits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        dispatched = hits.size();
    }

    /** In seconds; 0 or less dispatches only on request. */
    public synchronized void setLocalDispatchPeriod(int seconds) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (seconds > 0) {
            timer = new Timer("dispatch", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dispatchLocalHits();
                }
            }, seconds * 1000L, seconds * 1000L);
        }
    }
}
