/*
 * Holds pending action state for the decision flow as one process-wide instance backed by the
 * "m2m-decision-data" SharedPreferences file. getInstance creates it once and parses each stored
 * key back into JSON. Each setter replaces one field and commits that key at once, so storage
 * follows each change. replacementFields and payload mirror actionHandlerReplacementFields and
 * completeActionPayload and are kept in step by getInstance and the matching setters. The
 * remaining methods forward to those setters under other names.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nortafen.m2m.internal.actions.ActionHandler;

import java.util.List;

import org.json.JSONException;

public class DecisionData
{
    public static final String logTag = "examplesdk." + DecisionData.class.getSimpleName();
    public static final String TAG = logTag;

    public static DecisionData instance = null;
    /**
     * Its appContext opens the preferences file for every write, so it must be non-null before any
     * setter runs.
     */
    public State state = null;

    private static final String deferredActionHandlersKey       = "deferred_action_handlers";
    private static final String interstitialActionHandlerKey    = "interstitial_action_handler";
    private static final String actionHandlerReplacementFieldsKey = "action_handler_replacement_fields";
    private static final String completeActionPayLoadKey = "complete_action_payload";
    private static final String lastLocalPushHandlerKey = "last_local_push_handler";

    public JSONArray deferredActionHandlers = new JSONArray();
    public JSONObject interstitialActionHandler = new JSONObject();
    public JSONObject lastLocalPushHandler = new JSONObject();
    public JSONObject actionHandlerReplacementFields = new JSONObject();
    public String completeActionPayload = null;

    // The same values under the names the web view and the action handlers read
    public JSONObject replacementFields = actionHandlerReplacementFields;
    public String payload = null;
    /**
     * Text form of the last object passed through storeJson; it is kept in memory only and not
     * written to preferences.
     */
    public String storedJson = null;

    /**
     * Only the first call reads storage, and later calls return the same object and ignore their
     * state argument. If a stored string fails to parse, the fields parsed before it keep their
     * values, the rest keep their defaults, and the instance is still returned.
     */
    public static synchronized DecisionData getInstance(State state)
    {
        if(instance == null)
        {
            instance = new DecisionData(state);
            try
            {
                SharedPreferences preferences = state.appContext.getSharedPreferences("m2m-decision-data", Context.MODE_PRIVATE);
                // The defaults "[]" and "{}" make a missing key parse to an empty array or object
                // rather than throw.
                instance.deferredActionHandlers = new JSONArray(preferences.getString(deferredActionHandlersKey, "[]"));
                instance.interstitialActionHandler = new JSONObject(preferences.getString(interstitialActionHandlerKey, "{}"));
                instance.actionHandlerReplacementFields = new JSONObject(preferences.getString(actionHandlerReplacementFieldsKey, "{}"));
                instance.completeActionPayload = preferences.getString(completeActionPayLoadKey, null);
                instance.lastLocalPushHandler = new JSONObject(preferences.getString(lastLocalPushHandlerKey, "{}"));
                instance.replacementFields = instance.actionHandlerReplacementFields;
                instance.payload = instance.completeActionPayload;
                Log.mainLogger.debug(logTag,"singleton() - deferredActionHandlers:         " + instance.deferredActionHandlers);
                Log.mainLogger.debug(logTag,"singleton() - interstitialActionHandler:      " + instance.interstitialActionHandler);
                Log.mainLogger.debug(logTag,"singleton() - actionHandlerReplacementFields: " + instance.actionHandlerReplacementFields);
                Log.mainLogger.debug(logTag,"singleton() - completeActionPayLoad:          " + instance.completeActionPayload);
                Log.mainLogger.debug(logTag,"singleton() - lastLocalPushHandler:           " + instance.lastLocalPushHandler);
            }
            catch (JSONException e)
            {
                Log.mainLogger.error(logTag,"singleton() - exception fetching from sharedpreferences");
            }
        }

        return instance;
    }

    public DecisionData(State state)
    {
        this.state = state;
    }

    /**
     * handler may be a single object or a nested array of them. After appending, the whole array
     * is committed again. A null handler changes and writes nothing.
     */
    public synchronized DecisionData addDeferredActionHandler(Object handler) throws JSONException {
        Log.mainLogger.debug(logTag, "addDeferredActionHandler(" + handler + ")");
        if(handler != null) {
            collectHandlers(deferredActionHandlers, handler);
            setDeferredActionHandlers(deferredActionHandlers);
        }
        return this;
    }

    // Flattens nested arrays, adding every object found to handlers
    public final void collectHandlers(JSONArray handlers, Object object) throws JSONException {
        // Recursion walks arrays at any depth in element order. For [{a}, [{b}, 3]] it appends {a}
        // then {b}, and values that are neither arrays nor objects, such as 3, are dropped. It
        // appends to handlers in place.
        if(JSONArray.class.isAssignableFrom(object.getClass())) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.length(); i++) {
                collectHandlers(handlers, array.get(i));
            }
        }
        else if(JSONObject.class.isAssignableFrom(object.getClass())) {
            handlers.put(object);
        }
    }

    public synchronized DecisionData setInterstitialActionHandler(JSONObject handler) throws JSONException
    {
        Log.mainLogger.debug(logTag,"setInterstitialActionHandler(" + handler + ")");

        // A null handler is stored as an empty object, so readers never see null and the stored
        // string is "{}".
        this.interstitialActionHandler = handler != null ? handler : new JSONObject();
        SharedPreferences sharedPreference = state.appContext.getSharedPreferences("m2m-decision-data", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk when the method returns.
        sharedPreference.edit().putString(interstitialActionHandlerKey, this.interstitialActionHandler.toString()).commit();

        return this;
    }

    public DecisionData setLastLocalPushHandler(JSONObject handler)
    {
        Log.mainLogger.debug(logTag, "setLastLocalPushHandler(" + handler + ")");

        lastLocalPushHandler = handler != null ? handler : new JSONObject();
        SharedPreferences sharedPreference = state.appContext.getSharedPreferences("m2m-decision-data", Context.MODE_PRIVATE);
        sharedPreference.edit().putString(lastLocalPushHandlerKey, lastLocalPushHandler.toString()).commit();

        return this;
    }

    public synchronized DecisionData setActionHandlerReplacementFields(JSONObject fields) throws JSONException
    {
        Log.mainLogger.debug(logTag,"setActionHandlerReplacementFields(" + fields + ")");

        this.actionHandlerReplacementFields = fields != null ? fields : new JSONObject();
        // Reassigned because the alias would otherwise still point at the previous object.
        this.replacementFields = this.actionHandlerReplacementFields;
        SharedPreferences sharedPreference = state.appContext.getSharedPreferences("m2m-decision-data", Context.MODE_PRIVATE);
        sharedPreference.edit().putString(actionHandlerReplacementFieldsKey, this.actionHandlerReplacementFields.toString()).commit();

        return this;
    }

    public synchronized DecisionData setDeferredActionHandlers(JSONArray handlers) throws JSONException {
        Log.mainLogger.debug(logTag,"setDeferredActionHandlers(" + handlers + ")");

        this.deferredActionHandlers = handlers != null ? handlers : new JSONArray();
        SharedPreferences sharedPreference = state.appContext.getSharedPreferences("m2m-decision-data", Context.MODE_PRIVATE);
        sharedPreference.edit().putString(deferredActionHandlersKey, this.deferredActionHandlers.toString()).commit();

        return this;
    }

    /**
     * Passing null clears both fields. putString with null removes the key, so the next fresh
     * getInstance reads null back.
     */
    public DecisionData setCompleteActionPayload(String value) throws JSONException
    {
        Log.mainLogger.debug(logTag,"setCompleteActionPayLoad(" + value + ")");

        this.completeActionPayload = value;
        this.payload = value;
        SharedPreferences sharedPreference = state.appContext.getSharedPreferences("m2m-decision-data", Context.MODE_PRIVATE);
        sharedPreference.edit().putString(completeActionPayLoadKey, this.completeActionPayload).commit();

        return this;
    }

    // The setters under the names their callers use
    public DecisionData addDeferredActionHandler2(Object handler) throws JSONException {
        return addDeferredActionHandler(handler);
    }

    public DecisionData setInterstitialActionHandler2(JSONObject handler) throws JSONException {
        return setInterstitialActionHandler(handler);
    }

    public DecisionData setLastLocalPushHandler2(JSONObject handler) {
        return setLastLocalPushHandler(handler);
    }

    public DecisionData setActionHandlerReplacementFields2(JSONObject fields) throws JSONException {
        return setActionHandlerReplacementFields(fields);
    }

    public DecisionData storeLocalPush(JSONObject handler) {
        return setLastLocalPushHandler(handler);
    }

    /** Keeps the handlers' actions to run later. */
    public DecisionData addActionHandler(List<ActionHandler> handlers) throws JSONException {
        // Each handler is added and committed separately, so three handlers mean three full writes
        // of the growing array.
        for (ActionHandler handler : handlers) {
            addDeferredActionHandler(handler.json);
        }
        return this;
    }

    /** Stores the interstitial action to show; storedJson holds it as text to restore. */
    public DecisionData storeJson(JSONObject handler) throws JSONException {
        setInterstitialActionHandler(handler);
        // Read back from the field rather than the argument, so a null handler yields "{}" here,
        // matching what was stored.
        storedJson = interstitialActionHandler.toString();
        return this;
    }

    public DecisionData restoreJson(String json) throws JSONException {
        // Malformed text throws JSONException from the parse before anything is stored; null
        // stores an empty object.
        return storeJson(json != null ? new JSONObject(json) : null);
    }

    /**
     * Same as setInterstitialActionHandler, but it swallows JSONException with a warning, for
     * callers that cannot throw.
     */
    public DecisionData set(JSONObject handler) {
        try {
            setInterstitialActionHandler(handler);
        } catch (JSONException e) {
            Log.mainLogger.warn(logTag, "JSONException");
        }
        return this;
    }
}
