package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/*
 * Stand-in for CustomFloatingActionButton's FloatingActionButton
 * (com.robertlevonyan.view:CustomFloatingActionButton), which the Maven registry does not serve.
 * Only the members this project calls: a round-cornered button with a fill colour, a text colour
 * and an icon shown before the text (a plus sign until one is set), tinted with the icon colour.
 */
public class FloatingActionButton extends TextView {

    private final GradientDrawable background = new GradientDrawable();
    private Drawable fabIcon;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(padding / 2);
        background.setCornerRadius(padding * 2);
        setBackground(background);
        setClickable(true);
        setFocusable(true);
        // A plus sign until the app sets its own icon.
        setFabIcon(context.getDrawable(android.R.drawable.ic_input_add).mutate());
    }

    public void setFabColor(int color) {
        background.setColor(color);
    }

    public void setFabTextColor(int color) {
        setTextColor(color);
    }

    public void setFabIconColor(int color) {
        if (fabIcon != null) {
            fabIcon.setTint(color);
        }
    }

    public Drawable getFabIcon() {
        return fabIcon;
    }

    public void setFabIcon(Drawable icon) {
        fabIcon = icon;
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawablesRelative(icon, null, null, null);
    }
}
