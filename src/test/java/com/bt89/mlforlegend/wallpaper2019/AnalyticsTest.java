/*
 * Robolectric tests that launching and stopping screens, tracked events and the opt-out preference
 * reach the analytics tracker, and that banner slots end hidden with each failure recorded. Each
 * test reads the recorded hits list, which is cleared before every test and opted back into after
 * every test.
 */
package com.bt89.mlforlegend.wallpaper2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Screens and events reach the analytics stand-in; the ad slots stay empty. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The list the analytics service manager appends each sent hit to, as a map of parameters such
     * as "&t", "&ec" and "&ea".
     */
    private final List<Map<String, String>> hits = GAServiceManager.getInstance().hits;

    @Before
    public void forgetEarlierHits() {
        // Clearing it lets each test count only its own hits.
        hits.clear();
    }

    @After
    public void optBackIn() {
        // Passing false resumes sending hits, as the second test shows, so a test that opts out
        // cannot silence the ones after it.
        AnalyticsTracker.handlePreferenceChange(context, false);
    }

    @Test
    public void screenStartsStopsAndEventsReachTheTracker() throws Exception {
        // Screens of earlier tests in this process may still count as started.
        int started = EasyTracker.getInstance(context).activitiesActive;
        ActivityController<? extends Activity> controller = Screens.controller(Screens.launcherIntent());
        Map<String, String> view = hit("appview");
        assertEquals(Gallery168400.class.getCanonicalName(), view.get("&cd"));
        // Starting the screen raises the count of active screens by one, and stopping it lowers it
        // back.
        assertEquals(started + 1, EasyTracker.getInstance(context).activitiesActive);

        controller.pause().stop();
        assertEquals(started, EasyTracker.getInstance(context).activitiesActive);

        // Cleared so the event below is the only hit.
        hits.clear();
        AnalyticsTracker.trackEventWithCategory("Photo", "Share", "Gallery168400/photo_1.jpg");
        Map<String, String> event = hit("event");
        assertEquals("Photo", event.get("&ec"));
        assertEquals("Share", event.get("&ea"));
        assertEquals("Gallery168400/photo_1.jpg", event.get("&el"));
    }

    @Test
    public void enableAnalyticsPreferenceDrivesTheOptOut() {
        // The preference defaults to enabled, while a null Context reports disabled.
        assertTrue(AnalyticsTracker.isAnalyticsEnabledPref(context));
        assertFalse(AnalyticsTracker.isAnalyticsEnabledPref(null));

        AnalyticsTracker.disableAnalyticsPref(context);
        assertFalse(AnalyticsTracker.isAnalyticsEnabledPref(context));
        // Applies the stored false as an opt-out, so the event sends nothing.
        AnalyticsTracker.toggleTracking(context);
        AnalyticsTracker.trackEventWithCategory("Photo", "Share", null);
        assertEquals(0, hits.size());

        AnalyticsTracker.handlePreferenceChange(context, false);
        AnalyticsTracker.trackEventWithCategory("Photo", "Share", null);
        assertEquals(1, hits.size());

        // Opting out directly also stops hits, so the count stays at 1.
        AnalyticsTracker.optOutOfTracking(context);
        AnalyticsTracker.trackEventWithCategory("Photo", "Share", null);
        assertEquals(1, hits.size());
    }

    @Test
    public void bannerSlotsAreHiddenAndTheFailureReported() throws Exception {
        Activity gallery = Screens.launch();
        ActivityController<? extends Activity> photos = Screens.openPhoto(gallery, 0);
        for (Activity screen : new Activity[] {gallery, photos.get()}) {
            assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        }
        // One failure for the gallery and one for the photo screen, each from its banner load.
        assertEquals(2, adFailures());

        // Coming back to a screen loads its ads again.
        photos.pause().stop().restart();
        // The restart runs onRestart, which calls loadAds; the third failure shows the photo
        // screen loads its banner again.
        assertEquals(3, adFailures());
    }

    private int adFailures() {
        int failures = 0;
        for (Map<String, String> hit : hits) {
            // Counts only event hits whose category and action mark a banner that received
            // nothing.
            if ("AdMob".equals(hit.get("&ec")) && "Failed (Nothing Received)".equals(hit.get("&ea"))) {
                failures++;
            }
        }
        return failures;
    }

    private Map<String, String> hit(String type) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> hit : hits) {
            if (type.equals(hit.get("&t"))) {
                found.add(hit);
            }
        }
        // Fails unless exactly one hit of the type was sent.
        assertEquals(1, found.size());
        return found.get(0);
    }
}
