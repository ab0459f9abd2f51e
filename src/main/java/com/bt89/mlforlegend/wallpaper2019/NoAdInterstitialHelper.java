/*
 * Behaves the same as DisabledInterstitialHelper: load does nothing, show and every status check
 * return false, and the reported state is DISABLED.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.app.Activity;

public final class NoAdInterstitialHelper extends InterstitialHelperBase
{
    @Override
    protected final void load() {
    }
    
    @Override
    protected final boolean isLoading() {
        return false;
    }
    
    @Override
    protected final int getState() {
        return InterstitialState.DISABLED;
    }
    
    @Override
    protected final boolean show(final Activity activity) {
        return false;
    }
    
    @Override
    protected final boolean isLoaded() {
        return false;
    }
    
    @Override
    protected final boolean isShowing() {
        return false;
    }
}
