package com.warkiz.widget;

/*
 * Stand-in for IndicatorSeekBar's change listener (com.github.warkiz.widget:indicatorseekbar),
 * which the Maven registry does not serve. Only the members this project implements.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
