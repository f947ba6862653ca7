package com.tapjoy;

import android.app.Activity;
import android.content.Intent;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * Written for this project from its calls; only those members. A placement's content: requested
 * (fails when not connected or offline, else is ready), then shown as TJAdUnitActivity, which
 * reports its show and dismissal to the placement's listener.
 */
public class TJPlacement {

    /** The placement whose content is on screen, for TJAdUnitActivity. */
    static TJPlacement shown;

    private final String name;

    final TJPlacementListener listener;

    private boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void requestContent() {
        final TJPlacement placement = this;
        Tapjoy.deliver(new Runnable() {
            @Override
            public void run() {
                contentAvailable = Tapjoy.isConnected() && Tapjoy.isOnline();
                if (listener == null) {
                    return;
                }
                if (!contentAvailable) {
                    listener.onRequestFailure(placement, new TJError(Tapjoy.isConnected()
                            ? "network unavailable" : "Tapjoy is not connected"));
                    return;
                }
                listener.onRequestSuccess(placement);
                listener.onContentReady(placement);
            }
        });
    }

    public void showContent() {
        // Only content that was loaded can be shown, over the activity Tapjoy was given.
        Activity activity = Tapjoy.getActivity();
        if (!contentAvailable || activity == null) {
            return;
        }
        contentAvailable = false;
        shown = this;
        activity.startActivity(new Intent(activity, TJAdUnitActivity.class));
    }
}
