// Replacement for Firebase Realtime Database: a path in the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class DatabaseReference {

    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        // Slashes in name stay in one key; Firebase splits them into segments.
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    /** Replaces what is stored here with the object's non-null fields. */
    public void setValue(Object value) {
        write(new Gson().toJsonTree(value));
    }

    public void removeValue() {
        write(null);
    }

    /** Hands the listener a snapshot of what is stored here now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value;
        synchronized (FirebaseDatabase.getInstance()) {
            value = FirebaseDatabase.getInstance().root;
            for (String key : path) {
                value = value instanceof JsonObject ? ((JsonObject) value).get(key) : null;
            }
            value = value == null ? null : value.deepCopy();
        }
        // The listener runs here, before this returns, unlike Firebase, which calls it later on
        // the main thread.
        listener.onDataChange(new DataSnapshot(this, value));
    }

    private void write(JsonElement value) {
        synchronized (FirebaseDatabase.getInstance()) {
            JsonObject parent = FirebaseDatabase.getInstance().root;
            for (int i = 0; i < path.length - 1; i++) {
                if (!(parent.get(path[i]) instanceof JsonObject)) {
                    parent.add(path[i], new JsonObject());
                }
                parent = parent.getAsJsonObject(path[i]);
            }
            if (value == null) {
                parent.remove(path[path.length - 1]);
            } else {
                parent.add(path[path.length - 1], value);
            }
        }
    }
}
