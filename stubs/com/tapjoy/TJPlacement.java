package com.tapjoy;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * Written for this project from its calls; only those members. There is no Tapjoy service here:
 * a content request fails (the session is never connected), so no content becomes available and
 * nothing is shown or paid out.
 */
public class TJPlacement {

    private final String name;

    private final TJPlacementListener listener;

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
                contentAvailable = false;
                if (listener != null) {
                    listener.onRequestFailure(placement, new TJError(Tapjoy.isConnected()
                            ? "no_content" : "Tapjoy is not connected"));
                }
            }
        });
    }

    public void showContent() {
        // Only content that was loaded can be shown; none ever is.
        if (!contentAvailable) {
            return;
        }
        if (listener != null) {
            listener.onContentShow(this);
        }
    }
}
