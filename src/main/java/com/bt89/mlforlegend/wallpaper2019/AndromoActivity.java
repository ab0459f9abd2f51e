package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout and title, Up on detail screens, analytics on start and
 * stop, and, on top-level screens, an options menu that opens each of the app's galleries.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /**
     * Marks the navigation items so onOptionsItemSelected can tell them from the screen's own
     * items.
     */
    private static final int NAVIGATION_GROUP = 1000;

    /** The screen's title. */
    protected abstract String getActivityTitle();

    /** The screen's name for analytics. */
    protected abstract String getActivityType();

    protected abstract boolean shouldShowRateDialog();

    /** True on detail screens, false on top-level ones. */
    protected abstract boolean isDetailActivity();

    /** The top-level screens the app navigates between. */
    public abstract String[] getActivityClasses();

    /**
     * Runs in onCreate after the theme is set and after super.onCreate, so the layout inflates
     * with the screen's theme.
     */
    protected abstract void setContentLayout();

    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /** Reloads the screen's ads when it comes back. */
    public void loadAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before the layout inflates; views
        // inflated earlier keep the previous theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Every screen passes the rating mode "none": this build has no rating dialog.
        shouldShowRateDialog();
    }

    protected void setActivityTitle(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackActivityStart(this, getActivityType());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when a stopped screen comes back, never on first creation, so ads
        // load again on each return.
        loadAds();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.onActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isDetailActivity()) {
            String[] classes = getActivityClasses();
            for (int i = 0; i < classes.length; i++) {
                // The item's id and order are its index in getActivityClasses(), which
                // onOptionsItemSelected uses to find the class.
                menu.add(NAVIGATION_GROUP, i, i, getActivityLabel(classes[i]));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the detail screen, returning to the screen below it, rather than starting a
        // new one.
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            finish();
            return true;
        }
        if (item.getGroupId() == NAVIGATION_GROUP) {
            // The item id is the index the menu was built with. Launching through ActivityLauncher
            // gives the interstitial its turn.
            ActivityLauncher.launch(this, new Intent().setClassName(this, getActivityClasses()[item.getItemId()]));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity's manifest label; a class the package manager does not know falls back to its
     * name.
     */
    private CharSequence getActivityLabel(String className) {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getActivityInfo(new ComponentName(this, className), 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return className;
        }
    }

    /**
     * Whether to ask the user to rate the app.
     */
    public static final class RateHelper {
        /** The mode "none", which every screen passes, means never. */
        public boolean shouldShow(Activity activity, String mode) {
            return false;
        }
    }
}
