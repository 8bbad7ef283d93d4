package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase database location (not served): a "/"-separated path in the in-memory
 * tree of its FirebaseDatabase.
 */
public class DatabaseReference {
    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(mDatabase, mPath + "/" + path);
    }

    /**
     * Stores the value at this location, creating the nodes above it.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (mDatabase) {
            Map<String, Object> node = mDatabase.mRoot;
            String[] keys = mPath.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = (Map<String, Object>) child;
            }
            node.put(keys[keys.length - 1], value);
        }
    }
}
