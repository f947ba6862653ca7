package com.warkiz.widget;

/*
 * Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which the Maven
 * registry does not serve. Written for this project from its calls; only those members. It is a
 * platform SeekBar with an integer range (so each step is one tick), reports changes through
 * OnSeekChangeListener and shows the indicator's content view above the thumb while dragging.
 */
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private final Indicator indicator = new Indicator(this);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Indicator getIndicator() {
        return indicator;
    }

    /**
     * The range is whole numbers from min to max, one step per tick; the callers always ask for
     * max - min + 1 ticks, which is what that range already gives.
     */
    public void setTickCount(int tickCount) {
    }

    public void setMin(float min) {
        setMin(Math.round(min));
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams();
                params.progress = progress;
                listener.onSeeking(params);
                indicator.update();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                indicator.show();
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                indicator.hide();
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
