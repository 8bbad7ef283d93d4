/*
 * Lazily builds one DatabaseHelper for the whole process and returns that same object to every
 * caller.
 */
package com.elrotra.mone.provider.db.database;

import android.content.Context;

/**
 * Hands out the app's one database helper.
 */
public class DatabaseManager<H extends DatabaseHelper> {
    /**
     * Static, so every DatabaseManager instance hands out the same helper.
     */
    private static DatabaseHelper sHelper;

    @SuppressWarnings("unchecked")
    public H getHelper(Context context) {
        synchronized (DatabaseManager.class) {
            if (sHelper == null) {
                // The application context keeps the helper from holding on to the calling screen.
                sHelper = new DatabaseHelper(context.getApplicationContext());
            }
            // The stored object is always a plain DatabaseHelper, so this cast only works when H
            // is DatabaseHelper itself.
            return (H) sHelper;
        }
    }
}
