/*
 * An AppCompatTextView that only passes its inflation context and attributes to the superclass.
 */
package com.elrotra.mone.views.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
