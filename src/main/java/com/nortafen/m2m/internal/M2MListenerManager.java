package com.nortafen.m2m.internal;

import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.M2MListenerInterface;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * SDK internals should invoke notification handlers through this object.
 */
public class M2MListenerManager implements M2MListenerInterface {

	public static String tag = "inmarket." + M2MListenerManager.class.getSimpleName();

	/**
	 * Weak keys let registered listeners be garbage collected without an unregister call; the
	 * values are only placeholders.
	 */
	public WeakHashMap<M2MListenerInterface, Object> listeners = new WeakHashMap<>();

	/**
	 * Invokes a listener method by reflection; called from notifyListeners().
	 *
	 * @param m the method to invoke.
	 * @param v the entry whose key is the listener to invoke the method on.
	 * @param params arguments for the method.
	 */
	public static void invokeListener(
			Method m,
			Map.Entry<M2MListenerInterface, Object> v,
			Object[] params) {
		try {
			// Exceptions from a listener are logged and swallowed, so nothing propagates out of
			// the main-thread task.
			m.invoke(v.getKey(), params);
		} catch (IllegalAccessException e) {
			Log.mainLogger.error(tag, "IllegalAccessException", e);
		} catch (InvocationTargetException e) {
			Log.mainLogger.error(tag, "InvocationTargetException", e);
		} catch (Exception e) {
			Log.mainLogger.error(tag, "Exception", e);
		}
	}

	/**
	 * <p>Notify listeners of an event.</p>
	 *
	 * <p>The weak hashmap that holds the listeners is copied before this method hands off
	 * runnables to the ExecutorUtil class for threading. NotifyListeners defers the actual
	 * invocation of the runnables to the ExecutorUtil class by providing the class a list of
	 * runnables to be executed.</p>
	 *
	 * @param methodName the name of the method to invoke.
	 * @param params the arguments to pass to the called method.
	 */
	public final void notifyListeners(String methodName, Object... params) {
		Log.mainLogger.debug(tag, "call(" + methodName + ") with " + params.length + " params");
		HashMap<M2MListenerInterface, Object> listenersCopy;
		synchronized (listeners) {
			// Copied under the lock so listeners can register or unregister while the tasks run.
			listenersCopy = new HashMap<>(listeners);
		}

		ArrayList<Runnable> tasks = new ArrayList<>(listenersCopy.size());

		try {
			// Parameter types come from the arguments' runtime classes, so every argument must be
			// non-null and its class must match the interface signature exactly. Otherwise lookup
			// fails with NoSuchMethodException and no listener is notified.
			ArrayList<Class<?>> paramClasses = new ArrayList<>();
			for (Object po: params) {
				paramClasses.add(po.getClass());
			}
			final Method m = M2MListenerInterface.class.getMethod(
					methodName,
					paramClasses.toArray(new Class<?>[paramClasses.size()]));

			// Create one closure for each runnable.
			for (Map.Entry<M2MListenerInterface, Object> v: listenersCopy.entrySet()) {
				// M2MListener subclasses may perform UI tasks so we allow them to be
				// invoked from a threadpool thread by creating a Handler here
				// that will first shift control back to the main thread
				tasks.add(() -> new Handler(Looper.getMainLooper()).post(
						() -> invokeListener(m, v, params)));
			}
			Log.mainLogger.debug(tag, "Calling executeTasks with " + tasks.size() + " runnables");
			ExecutorUtil.executeAll(tasks);
		} catch (NoSuchMethodException e) {
			Log.mainLogger.error(tag, "NoSuchMethodException", e);
		}
	}

	@Override
	public void engagementDismissed() {
		notifyListeners("engagementDismissed");
	}

	@Override
	public void engagementNotAvailable() {
		notifyListeners("engagementNotAvailable");
	}

	@Override
	public void engagementReceived() {
		notifyListeners("engagementReceived");
	}

	@Override
	public void engagementShowing() {
		notifyListeners("engagementShowing");
	}

	@Override
	public void onAvailableOpps(JSONObject json_payload) {
		notifyListeners("onAvailableOpps", json_payload);
	}

	@Override
	public void onDetection(JSONObject json_payload) {
		notifyListeners("onDetection", json_payload);
	}

	@Override
	public void onError(JSONObject json_payload) {
		notifyListeners("onError", json_payload);
	}

	@Override
	public void onM2MServiceStopped() {
		notifyListeners("onM2MServiceStopped");
	}

	@Override
	public void onM2mDecisionWithData(JSONObject payload) {
		notifyListeners("onM2mDecisionWithData", payload);
	}

	@Override
	public void onStartM2MService() {
		notifyListeners("onStartM2MService");
	}

	/**
	 * Null is ignored; registering the same listener twice keeps one entry, so it is notified
	 * once.
	 */
	public void register(M2MListenerInterface mmli) {
		synchronized (listeners) {
			if (mmli == null ) {
				return;
			}

			if (listeners.get(mmli) == null) {
				listeners.put(mmli, new Object());
			}
		}
	}

	/**
	 * Null or an unregistered listener is a no-op.
	 */
	public void unregister(M2MListenerInterface mmli) {
		synchronized (listeners) {
			if (mmli == null ) {
				return;
			}

			if (listeners.get(mmli) != null) {
				listeners.remove(mmli);
			}
		}
	}
}
