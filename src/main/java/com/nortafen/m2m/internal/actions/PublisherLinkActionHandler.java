/*
 * Opens a link built from shared state when an action fires. handle reads the link template from
 * State under its lock, fills in placeholders through the context, then hands off to an executor
 * task that posts to the main looper. On the main thread the URL is first parsed as an intent URI
 * and stripped down to a browsable, implicitly resolved intent; if parsing fails, a plain
 * ACTION_VIEW intent is used instead. When no app can handle the link, the failure is logged
 * rather than thrown.
 */
package com.nortafen.m2m.internal.actions;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import org.json.JSONObject;

import java.net.URISyntaxException;

public class PublisherLinkActionHandler extends ActionHandler {

  public static String linkLogTag = "inmarket." + PublisherLinkActionHandler.class.getCanonicalName();

  public PublisherLinkActionHandler(JSONObject json) {
    super(json);
  }

  @SuppressLint("InlinedApi")
  @Override
  public void handle(final ActionHandlerContext context) {

    final State state = State.getInstance();
    String linkSource;
    // Only the reference is copied out under the State monitor, so a writer holding the same lock
    // cannot be seen halfway through an update.
    synchronized (state) {
      linkSource = state.deviceUuidSource;
    }
    final String url = context.replacePlaceholders(linkSource);

    // A null result from replacePlaceholders leaves nothing to open, so the handler does nothing.
    if (url != null) {

      ExecutorUtil.executeNonNetworkTask(new Runnable() {

        @Override
        public void run() {

          final Context androidContext = context.androidContext;
          // The executor task only hops to the main looper; the intent is built and started on the
          // main thread.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              try {
                Intent intent = null;
                try {
                  // This form accepts intent: URIs that can carry a target, a selector and flags;
                  // the lines that follow reduce it to a browsable intent resolved only by action,
                  // data and category.
                  intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                  intent.addCategory(Intent.CATEGORY_BROWSABLE);
                  // Clearing the component and the selector stops the URL from naming a specific
                  // activity to launch.
                  intent.setComponent(null);
                  intent.setSelector(null);
                  // The four grant flags are masked off, so the launched activity receives no URI
                  // permissions from this app.
                  intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                      | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                      | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                      | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                } catch (URISyntaxException e) {
                  Log.main.warn(linkLogTag, "Unable to parse url " + url);
                }

                // If intent was null, then just create a standard intent using the url.
                if (intent == null) {
                  intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }

                // NEW_TASK is required when starting an activity from a non-activity Context;
                // CLEAR_TASK, which only takes effect together with NEW_TASK, empties the target
                // task first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                androidContext.startActivity(intent);
              } catch (ActivityNotFoundException e) {
                // If no installed app resolves the intent, the action ends here after this
                // warning.
                Log.main.warn(linkLogTag, "PublisherLinkActionHandler::handle() - Unable to find activity for publisher link " + url);
              }
            }
          });
        }
      });
    }
  }
}
