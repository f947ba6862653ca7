/*
 * Holds the settings for a configurable dialog as plain public fields. These cover text given as
 * resource ids or strings, size and placement, visibility flags, button texts and click listeners,
 * extra views and labels, ConfigurableDialog lifecycle listeners and a tag. Nothing here validates
 * any value or defaults it beyond Java's zeros, false and null.
 */
package app.adapters;

import android.view.View;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;

public class ViewConfig {
	public int messageRes;
	public int titleRes;
	public String message;
	public String title;
	public boolean cancelable;
	public boolean dismissOnTouchOutside;
	public int width;
	public int height;
	public boolean fullScreen;
	public boolean showCloseButton;
	public int gravity;

	public float marginTop;
	public float marginLeft;
	public float marginRight;
	public float marginBottom;

	public boolean showTitle;
	public boolean showIcon;
	@DrawableRes
	public int iconRes;

	public String positiveText;
	public String negativeText;

	public View.OnClickListener positiveClickListener;
	public View.OnClickListener negativeClickListener;
	public View.OnClickListener neutralClickListener;
	public ArrayList<android.view.View> views;
	public ArrayList<app.adapters.LabeledValue> labels;

	public boolean hideOnClick;
	public ConfigurableDialog.OnStartListener onStartListener;
	public ConfigurableDialog.OnClosedListener onClosedListener;

	public boolean showKeyboard;
	public CharSequence text;

	public String tag;
}
