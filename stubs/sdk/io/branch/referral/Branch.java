package io.branch.referral;

import android.content.Context;

/**
 * Stand-in for the Branch deep-link SDK (not served): the app-wide instance, kept in memory.
 */
public class Branch {
    private static Branch sInstance;

    /** Gets the link a BranchUniversalObject made, or the error that stopped it. */
    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    private Branch() {
    }

    public static Branch getAutoInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Branch();
        }
        return sInstance;
    }
}
