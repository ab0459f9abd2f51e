package com.bt89.mlforlegend.wallpaper2019;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager of the detail screens.
 */
public class PhotoViewPager extends ViewPager {
    /** The view of the page being worked with; cleared on each page selection. */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from a layout, which passes the XML attributes.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
