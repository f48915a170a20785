/*
 * Shows toasts through one static Toast shared by every method: the first call creates it from
 * that call's context and duration, and each later call only swaps the text and shows it again.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Toast instance;

    public static void showShort(Context context, CharSequence content) {
        // Content that TextUtils.isEmpty rejects is not shown.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // setText does not change the duration, so every later toast keeps the first call's
        // duration; for example, showLong after an earlier showShort still shows a short toast.
        if (instance == null) {
            instance = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            instance.setText(content);
        }
        instance.show();
    }

    public static void showShort(Context context, int id) {
        if (instance == null) {
            instance = Toast.makeText(context, id, Toast.LENGTH_SHORT);
        } else {
            instance.setText(id);
        }
        instance.show();
    }

    public static void showLong(Context context, CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (instance == null) {
            instance = Toast.makeText(context, content, Toast.LENGTH_LONG);
        } else {
            instance.setText(content);
        }
        instance.show();
    }

    public static void showLong(Context context, int id) {
        if (instance == null) {
            instance = Toast.makeText(context, id, Toast.LENGTH_LONG);
        } else {
            instance.setText(id);
        }
        instance.show();
    }

    /**
     * Unlike the text variants of showShort and showLong, this has no empty check, so empty
     * content is passed to the Toast.
     */
    public static void show(Context context, CharSequence content, int duration) {
        if (instance == null) {
            instance = Toast.makeText(context, content, duration);
        } else {
            instance.setText(content);
        }
        instance.show();
    }

    public static void show(Context context, int id, int duration) {
        if (instance == null) {
            instance = Toast.makeText(context, id, duration);
        } else {
            instance.setText(id);
        }
        instance.show();
    }

    public static void hideToast() {
        // cancel leaves the instance in place, so the next show call reuses it.
        if (instance != null)
            instance.cancel();
    }

}
