/*
 * Keeps a list of UserLocation objects in the app-private file locationloc using Java
 * serialization. logLocation appends one location by reading the whole list, adding to it and
 * rewriting the file on the non-network executor while holding lock, so appends made through one
 * instance run one at a time. A single shared instance is kept, built from the first context
 * passed to getInstance.
 */
package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import common.helpers.StringBuilders;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FailedLocLogger {

  public static final String TAG = StringBuilders
      .appendClassName(FailedLocLogger.class, StringBuilders.newBuilder("inmarket."));


  /**
   * Created on the first getInstance call; contexts passed later are ignored.
   */
  public static FailedLocLogger instance = null;
  /**
   * Guards the read-modify-write of the file; writeLocations takes it again, which works because
   * Java monitors are reentrant.
   */
  public Object lock = new Object();

  public Context context;

  public FailedLocLogger(Context context) {
    this.context = context;

  }

  public static synchronized FailedLocLogger getInstance(Context context) {
    if (instance == null) instance = new FailedLocLogger(context);

    return instance;
  }

  public void logLocation(final UserLocation location) {
    // A null location is ignored and the file is left untouched.
    if (location != null) {
      // The file is read and rewritten on the non-network executor while holding the lock.
      ExecutorUtil.executeNonNetworkTask(new Runnable() {
        @Override
        public void run() {
          synchronized (lock) {
            ArrayList<UserLocation> locations = readLocations();
            locations.add(location);
            writeLocations(locations);
          }
        }
      });
    }
  }

  /**
   * Returns a new list: empty when the file does not exist yet (logged as a warning) or cannot be
   * read or deserialized, otherwise holding the stored entries.
   */
  public ArrayList<UserLocation> readLocations() {
    FileInputStream fis = null;
    Object objResponse = null;

    ArrayList<UserLocation> locations = new ArrayList<>();

    try {
      fis = this.context.openFileInput("locationloc");

      ObjectInputStream ois = new ObjectInputStream(fis);
      objResponse = ois.readObject();

      ArrayList<UserLocation> fileLocations = (ArrayList<UserLocation>) objResponse;

      if (fileLocations != null) {
        locations.addAll(fileLocations);
      }

      ois.close();
    } catch (FileNotFoundException e) {
      Log.mainLogger.logWarn(TAG, "Exception: " + e.getLocalizedMessage());
    } catch (Exception e) {
      Log.mainLogger.logException(TAG, "Exception", e);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException ignored) {
        }
      }
    }

    return locations;
  }

  /**
   * Overwrites the whole file with the given list; a failure is logged, not thrown.
   */
  private void writeLocations(ArrayList<UserLocation> locations) {
    FileOutputStream fos = null;
    try {
      fos =
          context.openFileOutput("locationloc", Context.MODE_PRIVATE);
      ObjectOutputStream os = new ObjectOutputStream(fos);

      synchronized (lock) {
        os.writeObject(locations);
      }

      os.close();

      Log.mainLogger
          .logDebug(TAG, "Success writing " + locations.size() +
              " locations to 'locationloc' to local storage directory");
    } catch (Exception e) {
      Log.mainLogger.logException(TAG,
          "Error writing LocationLogger to " + StringUtil
              .formatForLog("locationloc"), e);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
