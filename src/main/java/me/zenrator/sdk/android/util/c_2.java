/*
 * Lazily makes one c_2 for the whole process and returns that same instance on every call to a.
 */
package me.zenrator.sdk.android.util;

import android.content.Context;

/**
 * The face SDK's helper for the process: one instance, bound to the application context. The
 * short names (class c_2, method a) are the ones its callers use.
 */
public final class c_2 {
    private static c_2 sInstance;

    private final Context mContext;

    private c_2(Context context) {
        mContext = context;
    }

    /** @return The helper, made on the first call */
    public static synchronized c_2 a(Context context) {
        if (sInstance == null) {
            // The application context is kept so the instance does not hold a shorter-lived
            // context; the caller's own context is used only when no application context is
            // available.
            sInstance = new c_2(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }
}
