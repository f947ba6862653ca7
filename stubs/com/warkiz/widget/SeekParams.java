package com.warkiz.widget;

/*
 * Stand-in for IndicatorSeekBar's seek state (com.github.warkiz.widget:indicatorseekbar), which
 * the Maven registry does not serve. Filled by IndicatorSeekBar on every progress change.
 */
public class SeekParams {

    public int progress;
}
