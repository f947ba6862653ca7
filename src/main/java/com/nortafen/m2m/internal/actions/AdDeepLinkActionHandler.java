/*
 * Opens the payload's "url" as an Android activity launch. canHandle refuses while the web view
 * reports SHOWING. handle2 hands the work to a non-network executor task, which then posts to the
 * main looper. There the URL is parsed as an intent URI, falling back to a plain ACTION_VIEW
 * intent, and started from the context's Android Context.
 */
package com.nortafen.m2m.internal.actions;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.webview.M2MWebView;

import org.json.JSONObject;

import java.net.URISyntaxException;

public class AdDeepLinkActionHandler extends ActionHandler {

  public static String logTag = "inmarket." + AdDeepLinkActionHandler.class.getCanonicalName();

  public AdDeepLinkActionHandler(JSONObject obj) {
    super(obj);
  }

  @Override
  public boolean canHandle(ActionHandlerContext context) {
    M2MWebView.State widgetState = M2MWebView.getState();
    return widgetState != M2MWebView.State.SHOWING;
  }

  @SuppressLint("InlinedApi")
  @Override
  public void handle2(ActionHandlerContext context) {
    String url = json.optString("url");
    // An absent or empty url does nothing.
    if (url.length() > 0) {
      ExecutorUtil.executeNonNetworkTask(new Runnable() {
        @Override
        public void run() {
          final Context androidContext = context.androidContext;
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              Intent intent;
              try {
                intent = Intent.parseUri(url, 0);
                // The browsable category, the cleared component and selector, and the removed
                // URI-grant flags limit the parsed intent to what a browsable link may start. The
                // payload therefore cannot target a specific component or pass URI permissions.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
              } catch (URISyntaxException ex) {
                String message = "Unable to parse url " + url;
                Log.sdkLog.warning(logTag, message);
                intent = null;
              }
              try {
                // create a generic view intent for the url
                if (intent == null) {
                  // Reached only when intent parsing failed. Uri.parse does not validate, so the
                  // raw string is used as is.
                  intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                // NEW_TASK is required because the Context may not be an Activity. SINGLE_TOP and
                // CLEAR_TOP reuse an existing instance of the target activity instead of stacking
                // a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                androidContext.startActivity(intent);
              } catch (ActivityNotFoundException ex) {
                String message =
                    "AdDeepLinkActionHandler::handle()" + " - Unable to find activity for deeplink "
                        + url;
                Log.sdkLog.warning(logTag, message);
              }
            }
          });
        }
      });
    }
  }

}
