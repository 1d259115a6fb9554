/*
 * Logs two Firebase Analytics events: a parameterless sign_up, and an action event whose single
 * action parameter carries the given name.
 */
package com.miralia.cities2018.FirebaseUtils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FBAnalytics {

    public static void sendSignupEvent(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("sign_up", null);
    }

    public static void sendActionEvent(String name, Context context) {
        Bundle params = new Bundle();
        params.putString("action", name);
        FirebaseAnalytics.getInstance(context).logEvent("action", params);
    }
}
