/* Stand-in for Firebase Cloud Messaging's FirebaseMessaging: it hands out a random registration
 * token, kept in the app's preferences once FirebaseApp is initialised, else for the process. */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            FirebaseApp app = FirebaseApp.getInstance();
            SharedPreferences prefs = app == null ? null
                    : app.getApplicationContext().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
            token = prefs == null ? null : prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString("token", token).apply();
                }
            }
        }
        return Tasks.forResult(token);
    }
}
