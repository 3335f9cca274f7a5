/*
 * A LinearLayout with no added behavior; its two-argument constructor is the one layout inflation
 * calls.
 */
package com.example.chybox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomTitleBar extends LinearLayout {

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
