package com.nortafen.m2m.internal.actions;

import android.content.Context;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Carries the Android context and the placeholder values, which are taken from the shared decision
 * data when the context is created.
 */
public class ActionHandlerContext {

  public static String logTag = "inmarket." + ActionHandlerContext.class.getSimpleName();

  public Context androidContext;

  public JSONObject params;

  /**
   * replace the place holder parameters coming from the remote server with local context values such
   * as {advertisement_id}, as long as they exist in the replacement map.
   *
   * @param orig the original string containing place holders
   * @return the final string with replaced values. if the replacement map doesn't have the value for the place holder,
   * leaves the place holders in the final string
   */
  public String replacePlaceholders(String orig) {
    if (orig == null || params == null) {
      return orig;
    }
    // Locks params, which is the same object the decision data holds. Every {key} occurrence is
    // replaced by its value. A value that is not a String fails the cast, and that key is only
    // logged and skipped.
    synchronized (params) {
      Iterator<String> iterator = params.keys();
      while (iterator.hasNext()) {
        try {
          String key = iterator.next();
          Object value = params.get(key);
          orig = orig.replace("{" + key + "}", (String) value);
        } catch (Exception e) {
          String message = "Exception";
          Log.sdkLog.warning(logTag, message);
        }
      }
    }

    // replace publisher_user_id if available
    M2MSvcConfig config = M2MSvcConfig.load(androidContext);
    // This runs after the map, so a publisher_user_id entry in params takes precedence over the
    // stored config value.
    if (config.publisherUserId != null) {
      orig = orig.replace("{publisher_user_id}", config.publisherUserId);
    }

    return orig;
  }

  public ActionHandlerContext() {
    DecisionData data = State.getInstance().getDecisionData();
    JSONObject fields;
    // The field is read under the decision data's lock. Later reassignment of that field is not
    // seen by this context.
    synchronized (data) {
      fields = data.replacementFields;
    }
    this.params = fields;
  }

  public ActionHandlerContext(Context androidContext) {
    this.androidContext = androidContext;
    DecisionData data = State.getInstance().getDecisionData();
    JSONObject fields;
    synchronized (data) {
      fields = data.replacementFields;
    }
    this.params = fields;
  }

}
