// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid). The real one
// gets the messaging token from the Play services app, and there is none here (Robolectric), so
// its task never succeeds. This one makes the instance id and its token itself, as the
// registration would, and keeps them in its own preferences file until deleteInstanceId(). It
// needs the default FirebaseApp, as the real one does. tools/android-res.sh deletes the real class
// from target/classes; the manifest leaves out the two registrars that build the real one. Only
// the members the app, Firebase Analytics and Leanplum call.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences("firebase_iid_stand_in", Context.MODE_PRIVATE);
    }

    /** The default app's instance; its state is all in the preferences file, shared by its instances. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    /** The instance id, made on first use. */
    public String getId() {
        synchronized (prefs) {
            String id = prefs.getString("id", null);
            if (id == null) {
                id = randomText(16);
                prefs.edit().putString("id", id).apply();
            }
            return id;
        }
    }

    /** The instance id with its messaging token, made on first use. */
    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token;
        synchronized (prefs) {
            String stored = prefs.getString("token", null);
            if (stored == null) {
                stored = id + ":APA91b" + randomText(100);
                prefs.edit().putString("token", stored).apply();
            }
            token = stored;
        }
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** Forgets the id and its token; the next call makes new ones. */
    public void deleteInstanceId() throws IOException {
        prefs.edit().clear().apply();
    }

    private String randomText(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
