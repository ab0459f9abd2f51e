/*
 * Runnable that starts an animation on a view when run, so the start can be posted for later.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
    /**
     * Weakly held, so a pending runnable does not keep the view from being garbage collected; run
     * does nothing once the view is gone.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;
    
    public AnimationStarter(final View view, final Animation animation) {
        this.viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }
    
    @Override
    public final void run() {
        final View view = this.viewRef.get();
        if (view == null || animation == null) {
            return;
        }
        // Gone views are not animated.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.startAnimation(animation);
    }
}
