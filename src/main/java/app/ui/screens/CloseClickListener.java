package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.SponsoredSurveysActivity.UnusualActivityListenerImpl;

/**
 * The cast at tap time requires host.listener to be a
 * SponsoredSurveysActivity.UnusualActivityListenerImpl; any other listener type throws
 * ClassCastException.
 */
public class CloseClickListener
    extends ThrottledClickListener {

  public final UnusualActivityFragment host;

  public CloseClickListener(UnusualActivityFragment host) {
    this.host = host;
  }

  @Override public void onSingleClick(View v) {
    // the listener is the activity's inner handler; close its activity
    if (host.listener != null) {
      ((UnusualActivityListenerImpl) host.listener).activity.finish();
    }
  }
}
