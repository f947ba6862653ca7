/*
 * Runs background work on three shared scheduled pools: one for location uploads, one for network
 * tasks and one for everything else. Tasks of the ten classes named in isNotNetworkTask are
 * deduplicated by canonical class name through activeNetworkTasks. An entry is added before
 * submission and removed when the task ends, throws or is rejected, so a new task of that class is
 * refused while a retryable one is recorded. Uploads are tracked by label in pendingUploads the
 * same way, and deferred action handlers from DecisionData are replayed on the non-network pool.
 */
package com.nortafen.m2m.internal.util;

import org.json.JSONArray;

import android.content.Context;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.DeviceInitNetTask;
import com.nortafen.m2m.internal.network.GetCheckInLocationNetTask;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.network.LocationLogNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyExitNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;

import common.helpers.StringBuilders;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.json.JSONException;

public class ExecutorUtil {
  public static String TAG = StringBuilders.appendClassName(ExecutorUtil.class, StringBuilders.newBuilder("inmarket."));
  /**
   * uploadExecutor only for upload location execution
   */
  public static ScheduledThreadPoolExecutor uploadExecutor;
  public static ScheduledThreadPoolExecutor networkExecutor;
  public static ScheduledThreadPoolExecutor nonNetworkExecutor;

  /**
   * Save the information whether a network task is in the network executor queue or not are
   * we will end up with duplicate requests
   */
  public static final Map<String, Runnable> activeNetworkTasks = new HashMap<>();
  /**
   * Maps an upload's label to its task from submission until it finishes or is rejected; worker
   * threads remove entries, so the map is synchronized.
   */
  public static final Map<String, Runnable> pendingUploads = Collections.synchronizedMap(new HashMap<>());

  static {
    // A ScheduledThreadPoolExecutor keeps a fixed core size, so each pool runs at most 10 tasks at
    // once and queues the rest.
    uploadExecutor = new ScheduledThreadPoolExecutor(10);
    networkExecutor = new ScheduledThreadPoolExecutor(10);
    nonNetworkExecutor = new ScheduledThreadPoolExecutor(10);
  }

  /**
   * Runs a list of ActionHandlers on the non-network executor and waits for all of them to
   * finish.
   *
   * @param context  ActionHandlerContext
   * @param handlers list of ActionHandler
   */
  public static void executeActionHandlers2(ActionHandlerContext context,
      List<ActionHandler> handlers) throws InterruptedException {
    Log.mainLogger
        .logDebug(TAG, "entering executeActionHandlers(ActionHandlerContext context, List<ActionHandler> handlers)");

    // Every handler gets the shared context before any of them starts.
    for (ActionHandler h : handlers) {
      Log.mainLogger
          .logDebug(TAG, "executeActionHandlers() - executing a " + h.getClass().getCanonicalName());
      h.context = context;
    }

    // invokeAll blocks until every handler has finished or thrown; the returned Futures are
    // ignored, so a handler's exception is not seen here.
    ExecutorUtil.nonNetworkExecutor.invokeAll(handlers);
  }

  /**
   * Runs the deferred handlers whose canHandle now passes and puts the rest back into
   * DecisionData. Example: three stored entries, one runnable, one not yet runnable and one the
   * factory cannot build, give one handler run, one entry stored again and one logged and dropped.
   */
  public static void executeDeferredActionHandlers2(Context context)
      throws InterruptedException {
    Log.mainLogger.logDebug(TAG, "entering executeDeferredActionHandlers(Context context)");
    ActionHandlerContext ahContext = new ActionHandlerContext();
    ahContext.androidContext = context;

    Log.mainLogger.logDebug(TAG, "entering executeDeferredActionHandlers(ActionHandlerContext ahContext)");
    DecisionData decisionData = State.getInstance().getDecisionData();


    JSONArray deferredHandlerJSONArray;

    try {
      synchronized (decisionData) {
        // The reference is read and the stored list cleared under one lock. The array is iterated
        // outside it.
        deferredHandlerJSONArray = decisionData.deferredActionHandlers;
        Log.mainLogger.logDebug(DecisionData.TAG, "clearDeferredActionHandlers()");
        decisionData.setDeferredActionHandlers(new JSONArray());
      }

      final JSONArray nonrunnableActions = new JSONArray();
      List<ActionHandler> runnableActions = new ArrayList<>();

      // A null or empty store leaves both lists empty, so nothing is stored again or run.
      if (deferredHandlerJSONArray != null && deferredHandlerJSONArray.length() > 0) {
        for (int i = 0; i < deferredHandlerJSONArray.length(); i++) {
          ActionHandler handler = null;
          JSONObject json = null;

          try {
            json = deferredHandlerJSONArray.getJSONObject(i);
            handler = ActionHandler.Type.factoryObject(json);
            if (handler != null) {
              if (handler.canHandle(ahContext)) {
                runnableActions.add(handler);
              } else {
                // Handlers that cannot run yet are kept, to be stored again below.
                nonrunnableActions.put(json);
              }
            } else {
              // An entry for which the factory returns null is logged and not stored again.
              Log.mainLogger.logError(TAG,
                  "executeDeferredActionHandlersSynchronous() - handler not found for json: "
                      + json);
            }
          } catch (JSONException e) {
            // A malformed entry or failed factory call drops only that entry; the loop goes on
            // with the next.
            Log.mainLogger.logError(TAG, "JSONException");
          } catch (ActionHandlerFactoryException e) {
            Log.mainLogger.logError(TAG, "ActionHandlerFactoryException");
          }
        }
      }

      Log.mainLogger.logDebug(TAG,
          "deferred handlers, " + runnableActions.size() + " runnable, "
              + nonrunnableActions
              .length() + " nonrunnable");

      // Entries that cannot run yet go back into DecisionData before any runnable handler starts.
      for (int i = 0; i < nonrunnableActions.length(); i++) {
        State.getInstance().getDecisionData()
            .addDeferredActionHandler2(nonrunnableActions.getJSONObject(i));
      }

      // Blocks until all runnable handlers finish; a JSONException while storing entries again
      // skips this call.
      ExecutorUtil.executeActionHandlers2(ahContext, runnableActions);
    } catch (JSONException e) {
      Log.mainLogger.logError(TAG, "JSONException");
    }
  }

  /**
   * Records the task's label in pendingUploads until runLocationUpload or the rejection handler
   * removes it.
   */
  public static void executeLocationUpload(LocationLogNetTask task) {
    final String label = task.label;
    pendingUploads.put(label, task);
    // A shutting-down pool drops the label at once and execute then hands the task to the
    // rejection handler; a terminated pool is replaced by a new one of 10 threads.
    if (uploadExecutor.isTerminating()) {
      pendingUploads.remove(label);
    } else if (uploadExecutor.isTerminated()) {
      uploadExecutor = new ScheduledThreadPoolExecutor(10);
    }
    uploadExecutor.setRejectedExecutionHandler(
        (r, executor) -> {
          Log.networkLogger.logInfo(TAG, r.toString() + " is rejected");
          if (pendingUploads.containsKey(label)) {
            pendingUploads.remove(label);
          }
        });
    Log.networkLogger.logInfo(TAG, label + " for upload is added");
    uploadExecutor.execute(() -> runLocationUpload(task, label));
  }

  /**
   * Submits a task to networkExecutor at once. Tasks of the network classes are refused when
   * isNetworkTaskActive reports one of the same class; other tasks are not checked but are still
   * recorded under their class name until they end.
   */
  public static synchronized void executeNetworkTask(Runnable task) {
    final String cn = task.getClass().getCanonicalName();
    // Holding this lock makes the check, the put and the submit one step, so two callers cannot
    // both pass the duplicate check for one class.
    synchronized (activeNetworkTasks) {
      if (isNotNetworkTask(task)) {
      } else {
        Log.mainLogger.logVerbose(TAG, " inside mayMultipleInstancesExecuteSimultaneously");
        if (isNetworkTaskActive(task.getClass())) {
          Log.mainLogger.logVerbose(TAG, " inside isNetworkTaskActive");
          return;
        }
      }

      // The entry is added before execute so a call arriving before the task starts can already
      // see it.
      activeNetworkTasks.put(cn, task);
      // Unlike scheduleNetworkTask, a shutting-down pool does not end the call: the entry is
      // removed and execute goes to the rejection handler.
      if (networkExecutor.isTerminating()) {
        activeNetworkTasks.remove(cn);
      } else if (networkExecutor.isTerminated()) {
        networkExecutor = new ScheduledThreadPoolExecutor(10);
      }
      networkExecutor.setRejectedExecutionHandler(
          (r, executor) -> {
            Log.networkLogger.logInfo(TAG, r.toString() + " is rejected");
            synchronized (activeNetworkTasks) {
              activeNetworkTasks.remove(cn);
            }
          });
      // runAndRemove frees the class's entry when the task ends, whether it returned or threw.
      networkExecutor.execute(() -> {
        runAndRemove(task, cn);
      });
    }
  }

  /**
   * Runs a task on networkExecutor after the given delay, e.g. seconds = 30 starts it 30 seconds
   * from now. A network-class task whose class is already active and retryable is refused, and for
   * AdvertiserDecisionNetTask the refusal is also sent as a log event.
   */
  public static void scheduleNetworkTask(Runnable task, int seconds) {
    synchronized (activeNetworkTasks) {
      final String cn = task.getClass().getCanonicalName();
      if (isNotNetworkTask(task)) {
      } else {
        if (isNetworkTaskActive(task.getClass())) {
          Log.mainLogger.logError(
              TAG,
              String.format("A %s NetworkTask is already running",
                  task.getClass().getSimpleName())
          );

          if (task.getClass().getSimpleName()
              .equalsIgnoreCase(AdvertiserDecisionNetTask.class.getSimpleName())) {
            M2MServiceUtil.sendEvent(
                State.getInstance().appContext.getApplicationContext(),
                "log",
                String.format("A %s NetworkTask is already running",
                    task.getClass().getSimpleName()),
                0
            );
          }
          return;
        }
        // Only network-class tasks are recorded here, unlike executeNetworkTask, which records
        // every task.
        activeNetworkTasks.put(cn, task);
      }

      Log.mainLogger.logDebug(TAG, "M2M Scheduling " + task.getClass().getSimpleName()
          + " for execution in " + seconds + " seconds");

      // Delayed tasks wait in the queue, so queued includes scheduled tasks whose delay has not
      // yet passed.
      int queued = networkExecutor.getQueue().size();
      int active = networkExecutor.getActiveCount();
      Log.mainLogger
          .logVerbose(TAG, "active = " + active + "queued = " + queued + "not completed = " + (
              queued + active));

      // A shutting-down pool ends the call after the entry is freed; a terminated one is replaced
      // so scheduling can go on.
      if (networkExecutor.isTerminating()) {
        Log.mainLogger
            .logError(TAG, "not adding Task" + task + " as it is terminating");
        activeNetworkTasks.remove(cn);
        return;
      } else if (networkExecutor.isTerminated()) {
        Log.mainLogger.logError(TAG, "restarting after termination");
        networkExecutor = new ScheduledThreadPoolExecutor(10);
      }
      networkExecutor.setRejectedExecutionHandler(
          (r, executor) -> onDelayedRejected(cn, r, executor)
      );
      networkExecutor.schedule(() -> {
        runScheduledTask(task, cn);
      }, seconds, TimeUnit.SECONDS);
    }
  }

  /**
   * Submits any task without deduplication; only a terminated pool is replaced, and a rejected
   * task is only logged.
   */
  public static synchronized void executeNonNetworkTask(Runnable task) {
    final String cn = task.getClass().getCanonicalName();
    // nonNetworkExecutor only for execute non network task
    if (nonNetworkExecutor.isTerminated()) {
      nonNetworkExecutor = new ScheduledThreadPoolExecutor(10);
    }
    nonNetworkExecutor.setRejectedExecutionHandler(
        (r, executor) -> {
          Log.networkLogger.logInfo(TAG, r.toString() + " is rejected");
        });
    nonNetworkExecutor.execute(() -> runTask(task));
  }

  /**
   * Submits each task separately and returns without waiting for any of them.
   */
  public static void executeAll(Collection<Runnable> tasks) {
    for (Runnable task : tasks) {
      executeNonNetworkTask(task);
    }
  }

  /**
   * True for anything that is not an instance, subclass instances included, of the ten network
   * task classes.
   */
  public static boolean isNotNetworkTask(Runnable task) {
    return !(task instanceof AdvertiserDecisionNetTask) &&
        !(task instanceof GetLocationsNetTask) &&
        !(task instanceof IBeaconNotifyWildNetTask) &&
        !(task instanceof IBeaconNotifyNetTask) &&
        !(task instanceof LocationNotifyExitNetTask) &&
        !(task instanceof LocationNotifyNetTask) &&
        !(task instanceof PublisherInitNetTask) &&
        !(task instanceof CheckInNetTask) &&
        !(task instanceof GetCheckInLocationNetTask) &&
        !(task instanceof DeviceInitNetTask);
  }

  /**
   * Reports whether a task of this class is recorded and retryable. A recorded OkNetworkTask that
   * is not retryable is removed and reported inactive, so a new one can start; a recorded task of
   * another type is reported inactive but kept.
   */
  public static synchronized boolean isNetworkTaskActive(Class taskclz) {
    synchronized (activeNetworkTasks) {
      String cn = taskclz.getCanonicalName();
      Runnable t = activeNetworkTasks.get(cn);
      if (t != null && OkNetworkTask.class.isAssignableFrom(t.getClass())) {
        if (((OkNetworkTask) t).retryable) {
          Log.mainLogger.logVerbose(TAG,
              "active networks " + activeNetworkTasks.toString() + ";" + " current task " + t
                  .getClass().getSimpleName());
          return true;
        } else {
          activeNetworkTasks.remove(cn);
          return false;
        }
      } else {
        return false;
      }
    }
  }

  /**
   * Frees the label in finally whether the upload succeeds or throws; an exception is logged and
   * rethrown wrapped in a RuntimeException.
   */
  public static void runLocationUpload(LocationLogNetTask task, String label) {
    try {
      task.run();
    } catch (Exception e) {
      Log.mainLogger.logException(TAG, "Exception", e);
      throw new RuntimeException(e);
    } finally {
      if (pendingUploads.containsKey(label)) {
        pendingUploads.remove(label);
      }
    }
  }

  public static void runTask(Runnable task) {
    try {
      task.run();
    } catch (Exception e) {
      Log.mainLogger.logException(TAG, "Exception", e);
      throw new RuntimeException(e);
    }
  }

  /**
   * The finally block frees the class's entry even when the task throws, so later tasks of that
   * class are not refused.
   */
  public static void runAndRemove(Runnable task, String cn) {
    try {
      task.run();
    } catch (Exception e) {
      Log.mainLogger.logException(TAG, "Exception", e);
      throw new RuntimeException(e);
    } finally {
      synchronized (activeNetworkTasks) {
        activeNetworkTasks.remove(cn);
      }
    }
  }

  public static void runScheduledTask(Runnable task, String cn) {
    try {
      Log.mainLogger
          .logDebug(TAG, "M2M Scheduled Task " + task.getClass().getSimpleName() + " kicking-off");
      task.run();
    } catch (Exception e) {
      Log.mainLogger.logException(TAG, "Exception", e);
      throw new RuntimeException(e);
    } finally {
      Log.mainLogger
          .logDebug(TAG, "M2M Scheduled Task " + task.getClass().getSimpleName() + " complete");

      synchronized (activeNetworkTasks) {
        activeNetworkTasks.remove(cn);
      }
    }
  }

  /**
   * Rejection handler for scheduleNetworkTask; freeing the entry keeps a rejected task from
   * blocking its class.
   */
  public static void onDelayedRejected(String cn, Runnable r, ThreadPoolExecutor executor) {
    Log.mainLogger.logError(TAG, r.toString() + " is rejected in delayedThreadPool");

    synchronized (activeNetworkTasks) {
      activeNetworkTasks.remove(cn);
    }
  }
}
