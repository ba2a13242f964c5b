/*
 * A ViewPager with no added behaviour, inflated from a layout; MainActivity finds it as
 * R.id.viewpager.
 */
package com.valvavio.FeelMyLoveMarathi.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class WPViewPager extends ViewPager {
    public WPViewPager(Context context) {
        super(context);
    }

    public WPViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
