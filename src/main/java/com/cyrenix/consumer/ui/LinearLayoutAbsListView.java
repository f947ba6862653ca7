/*
 * A LinearLayout that only stores an AbsListView reference, through setAbsListView or the public
 * field, and never reads it itself.
 */
package com.cyrenix.consumer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class LinearLayoutAbsListView extends LinearLayout {
    public AbsListView absListView;

    public LinearLayoutAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAbsListView(AbsListView absListView) {
        this.absListView = absListView;
    }
}
