/*
 * Builds action handlers from server JSON and defines how they run. Each handler keeps its JSON
 * payload and a shared ActionHandlerContext. run() and call() both pass that context to handle2,
 * and the default handle2 forwards to handle, so a subclass overrides either one. The nested Type
 * enum maps each "type" string to a handler class and caches that class's JSONObject constructor
 * when the enum loads. factory accepts one object or an array, and factoryObject builds the
 * matching handler through reflection.
 */
package com.nortafen.m2m.internal.actions;

import org.json.JSONArray;

import com.nortafen.m2m.internal.log.Log;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.json.JSONException;

public abstract class ActionHandler implements Runnable, Callable<Object> {

  /**
   * Must be assigned before run() or call(), since both pass this field to handle2.
   */
  public ActionHandlerContext context;

  public JSONObject json;

  public ActionHandler(JSONObject json) {
    this.json = json;
  }

  /**
   * The default accepts every context; subclasses override it to refuse, as the deep-link handler
   * does.
   */
  public boolean canHandle(ActionHandlerContext context) {
    return true;
  }

  public void handle2(ActionHandlerContext context) { handle(context); }

  /** Handlers implement handle2 or, under its other name, handle. */
  public void handle(ActionHandlerContext context) {
  }

  /**
   * Lets a handler be submitted as a Callable; it runs the handler and always yields null.
   */
  @Override
  public Object call() throws Exception {
    run();
    return null;
  }

  @Override
  public void run() {
    handle2(context);
  }

  public enum Type {
    AD_DEEPLINK("ad_deeplink", AdDeepLinkActionHandler.class),
    LOCAL_PUSH("local_push", LocalPushActionHandler.class),
    PUB_PUSH("pub_push", PublisherPushActionHandler.class),
    PUB_LINK("pub_link", PublisherLinkActionHandler.class),
    QUEUE_INTERSTIIAL("queue_interstitial", QueueInterstitialActionHandler.class),
    DISPLAY_INTERSTITIAL("display_interstitial", DisplayInterstitialActionHandler.class),
    CONFIG_SWITCH("config", ConfigActionHandler.class),
    SAT_CONFIG("sniff-and-tell", SATConfigActionHandler.class),
    DECISION("decide", DecisionActionHandler.class),
    DETECTION_NOTIFY("detection-notify", DetectionNotifyActionHandler.class),
    DECISION_INFO("info", DecisionInfoActionHandler.class);

    public static final String TAG = "inmarket.ActionHandler";
    public final String jsonName;
    public final Class<? extends ActionHandler> handlerClass;
    public final Constructor<? extends ActionHandler> constructor;

    /**
     * getConstructor finds only public constructors. A handler class without a public (JSONObject)
     * constructor makes enum initialization fail with RuntimeException, so every entry needs one.
     */
    Type(String jsonName, Class<? extends ActionHandler> handlerClass) {
      this.jsonName = jsonName;
      this.handlerClass = handlerClass;
      String message = "in ActionHandler$Type::Type(), creating " + this.jsonName;
      Log.sdkLog.verbose(TAG, message);
      try {
        constructor = handlerClass.getConstructor(JSONObject.class);
        String message2 = "in ActionHandler$Type::Type(), created " + this.jsonName;
        Log.sdkLog.verbose(TAG, message2);
      } catch (NoSuchMethodException e) {
        String message3 = "Unable to get the constructor for " + this.jsonName;
        Log.sdkLog.error(TAG, message3, e);
        throw new RuntimeException(e);
      }
    }

    // Generate a generic list of ActionHandlers from an up-stream JSONObject or JSONArray
    public static List<ActionHandler> factory(Object item) throws ActionHandlerFactoryException {
      List<ActionHandler> list;
      if (item instanceof JSONArray) {
        list = factoryArray((JSONArray) item);
      } else if (item instanceof JSONObject) {
        list = new LinkedList<>();
        ActionHandler obj = factoryObject((JSONObject) item);
        if (obj != null) {
          list.add(obj);
        }
      } else {
        // Any other input is rejected; a null item throws NullPointerException from getClass
        // instead of this exception.
        throw new ActionHandlerFactoryException("Unrecognized input class: "
            + item.getClass().getCanonicalName()
            + ", expecting a JSONObject or a JSONArray");
      }
      return list;
    }

    public static List<ActionHandler> factoryArray(JSONArray array)
        throws ActionHandlerFactoryException {
      List<ActionHandler> actionHandlers = new LinkedList<>();
      ActionHandler actionHandler;
      // Objects whose type is missing or unknown are dropped, so the list can be shorter than the
      // array. A non-object element aborts the whole call with a factory exception.
      for (int i = 0, n = array.length(); i < n; i++) {
        try {
          actionHandler = factoryObject(array.getJSONObject(i));
          if (actionHandler != null) {
            actionHandlers.add(actionHandler);
          }
        } catch (JSONException e) {
          throw new ActionHandlerFactoryException(
              e);
        }
      }
      return actionHandlers;
    }

    public static ActionHandler factoryObject(JSONObject obj)
        throws ActionHandlerFactoryException {
      try {
        // optString yields an empty string for a missing key, so such objects return null without
        // a warning. For example, {"type":"config"} builds a ConfigActionHandler, while
        // {"type":"foo"} logs a warning and returns null.
        String type = obj.optString("type");
        if (type.length() != 0) {
          for (Type value : Type.values()) {
            if (type.equals(value.jsonName)) {
              return value.constructor.newInstance(obj);
            }
          }
          String message = "ActionHandler of type \"" + type + "\" is unrecognized";
          Log.sdkLog.warning(TAG, message);
        }
        return null;
      } catch (Exception e) {
        throw new ActionHandlerFactoryException(e);
      }
    }
  }

}
