/*
 * Detection runs synchronously on whatever thread calls check, so the build-property and file
 * probes happen there. Only the verdict and the context given to create are posted to the main
 * looper. Because it is posted rather than called directly, the callback never runs inside check,
 * even on the main thread. The verdict is true when any emulator sign or any root sign is found,
 * and it lives in one static field that all instances share.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Tells whether the app runs on an emulator or a rooted device. The device is examined once per
 * process; later checks reuse that result. The callback always runs on the main thread.
 */
public class DeviceSecurityChecker {

    public interface ResultCallback {
        void onResult(boolean isEmulator, Context ctx);
    }

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    /**
     * Null means the device has not been examined yet. The boxed Boolean is what gives this third
     * state. It is only touched under the class lock of isEmulatorOrRooted, so two threads calling
     * at once examine the device once.
     */
    private static Boolean cachedResult = null;

    private final Context context;

    private DeviceSecurityChecker(Context context) {
        this.context = context;
    }

    public static DeviceSecurityChecker create(Context context) {
        return new DeviceSecurityChecker(context);
    }

    public void check(final ResultCallback callback) {
        // This runs before the callback null test, so a call with no callback still fills the
        // cache.
        final boolean result = isEmulatorOrRooted();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, context);
            }
        });
    }

    private static synchronized boolean isEmulatorOrRooted() {
        if (cachedResult == null) {
            cachedResult = isEmulator() || isRooted();
        }
        return cachedResult;
    }

    private static boolean isEmulator() {
        // Any one match is enough. Brand and device must both contain generic: a generic brand
        // with any other device fails that pair, though the fingerprint may still match.
        return contains(Build.FINGERPRINT, "generic") || contains(Build.FINGERPRINT, "unknown")
                || contains(Build.FINGERPRINT, "vbox") || contains(Build.FINGERPRINT, "emulator")
                || contains(Build.MODEL, "google_sdk") || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for")
                || contains(Build.MANUFACTURER, "Genymotion")
                || (contains(Build.BRAND, "generic") && contains(Build.DEVICE, "generic"))
                || contains(Build.PRODUCT, "sdk") || contains(Build.PRODUCT, "emulator")
                || contains(Build.PRODUCT, "simulator") || contains(Build.PRODUCT, "vbox86p")
                || contains(Build.HARDWARE, "goldfish") || contains(Build.HARDWARE, "ranchu")
                || contains(Build.HARDWARE, "vbox86");
    }

    private static boolean isRooted() {
        if (contains(Build.TAGS, "test-keys")) {
            return true;
        }
        // The loop stops at the first path that exists; a path that cannot be checked counts as
        // absent.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The test is a case-insensitive substring match, so a hardware of Ranchu matches ranchu. A
     * null build field counts as no match.
     */
    private static boolean contains(String value, String sign) {
        return value != null && value.toLowerCase().contains(sign.toLowerCase());
    }
}
