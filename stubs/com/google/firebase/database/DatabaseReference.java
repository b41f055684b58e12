/* Stand-in for the Firebase Realtime Database (not served here): one tree of values in memory for the process. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        List<String> childKeys = new ArrayList<>(path);
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) {
                childKeys.add(key);
            }
        }
        return new DatabaseReference(database, childKeys);
    }

    /** A new child under a generated key. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** Sets a string or a map of strings here, replacing what was there. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Map<String, Object> node = database.root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(path.get(path.size() - 1), value instanceof Map ? new TreeMap<>((Map<String, Object>) value) : value);
        database.changed(path);
        return Tasks.forResult(null);
    }

    /** Adds a listener for this path: called now, and after every change under it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listened.add(this);
        database.listeners.add(listener);
        listener.onDataChange(snapshot());
        return listener;
    }

    /** Removes a listener added with addValueEventListener. */
    public void removeEventListener(ValueEventListener listener) {
        int index = database.listeners.indexOf(listener);
        if (index >= 0) {
            database.listeners.remove(index);
            database.listened.remove(index);
        }
    }

    DataSnapshot snapshot() {
        Object value = database.root;
        for (String key : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return new DataSnapshot(value instanceof Map ? copy((Map<?, ?>) value) : value);
    }

    private static Map<String, Object> copy(Map<?, ?> map) {
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            copy.put((String) entry.getKey(), entry.getValue() instanceof Map ? copy((Map<?, ?>) entry.getValue()) : entry.getValue());
        }
        return copy;
    }
}
