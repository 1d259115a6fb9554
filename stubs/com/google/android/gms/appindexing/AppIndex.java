// Stand-in for App Indexing (needs the Play services host): logs the actions that a connected client starts and ends.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {

    public static final Object API = "AppIndex.API";
    public static final AppIndex AppIndexApi = new AppIndex();

    public final List<String> log = new ArrayList<>();

    public void start(GoogleApiClient client, Action action) {
        if (client.isConnected()) {
            log.add("start " + action);
        }
    }

    public void end(GoogleApiClient client, Action action) {
        if (client.isConnected()) {
            log.add("end " + action);
        }
    }
}
