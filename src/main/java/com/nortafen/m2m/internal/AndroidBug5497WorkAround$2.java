package com.nortafen.m2m.internal;

/**
 * Runnable posted to the main looper that calls requestLayout on the workaround's content view, so
 * its changed layout height takes effect.
 */
public class AndroidBug5497WorkAround$2 implements Runnable {
    public final AndroidBug5497WorkAround workAround;

    public AndroidBug5497WorkAround$2(AndroidBug5497WorkAround build51) {
        workAround = build51;
    }

    @Override // java.lang.Runnable
    public void run() {
        workAround.contentView.requestLayout();
    }
}
