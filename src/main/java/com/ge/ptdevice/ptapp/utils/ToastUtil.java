/*
 * Reuses one static Toast, so rapid calls replace the text instead of queuing toasts. The first
 * call's Context and duration are kept for all later calls.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {

    private static Toast toast = null;

    public static void showToast(Context context, int resId, int length) {
        if (toast == null) {
            toast = Toast
                    .makeText(context, resId, length);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * Uses Toast.LENGTH_LONG when it creates the toast.
     */
    public static void showShortToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast
                    .makeText(context, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }
}
