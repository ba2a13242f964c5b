/*
 * A TextView with no added behaviour; its two constructors let code or layout XML create it.
 */
package com.valvavio.FeelMyLoveMarathi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WPTextView extends TextView {
    public WPTextView(Context context) {
        super(context);
    }

    public WPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
