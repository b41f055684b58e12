/* Stand-in for the Firebase Realtime Database (not served here): one tree of values in memory for the process. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The tree: nested maps in key order, with strings at the leaves. */
    final Map<String, Object> root = new TreeMap<>();
    final List<DatabaseReference> listened = new ArrayList<>();
    final List<ValueEventListener> listeners = new ArrayList<>();
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** Keys that sort in the order they were made. */
    synchronized String nextPushKey() {
        return String.format("-K%015d", ++pushCount);
    }

    /** Calls each listener whose path holds, or lies under, the changed path. */
    void changed(List<String> path) {
        for (int i = 0; i < listeners.size(); i++) {
            List<String> listenedPath = listened.get(i).path;
            int common = Math.min(path.size(), listenedPath.size());
            if (path.subList(0, common).equals(listenedPath.subList(0, common))) {
                listeners.get(i).onDataChange(listened.get(i).snapshot());
            }
        }
    }
}
