/*
 * Static JNI bindings to the face-tracking native library, with one-letter method names left as
 * declared.
 */
package me.zenrator.sdk.nativecalls.facetracker;

import com.facebook.soloader.SoLoader;

public final class FaceTrackerNativeCalls {
    /**
     * Every method except n takes a long ptr as its first argument; n takes none and returns a
     * long.
     */
    public static native boolean f(long ptr, int num, float[] y, float[] u, float[] v);

    public static native int r(long ptr, byte[] data, int width, int height, int yStride, boolean fileName, int num, float init_firewall_yaw);

    public static native float b(long ptr, int num);

    static {
        // Runs at class initialization, so the library is loaded before any native method here can
        // execute.
        SoLoader.loadLibrary("face-tracking");
    }

    public static native long n();

    public static native void l(long ptr, String basePath, String eulerAnglesPath, String landmarksPath);

    public static native void c(long ptr, float fy, float cx, float cy, float height);

    public static native boolean hp(long ptr, boolean fileName);

    public static native void d(long ptr);
}
