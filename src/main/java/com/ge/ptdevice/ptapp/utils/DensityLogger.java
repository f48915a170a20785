/*
 * Logs the activity's display metrics through LogUtil.error under the tag "DensityUtils".
 * logDisplayInfo is the only public entry and runs logScreenSize before logDensity, each querying
 * the default display of the activity's WindowManager.
 */
package com.ge.ptdevice.ptapp.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * log当前dpi，density值，屏幕宽高等
 *
 */
public abstract class DensityLogger {

    private static void logDensity(Activity lp) {
        DisplayMetrics metrics = new DisplayMetrics(); // 创建了一张白纸
        WindowManager windowManager = lp.getWindowManager(); // 窗口管理者
        windowManager.getDefaultDisplay().getMetrics(metrics); // 给白纸设置宽高
        // density is densityDpi divided by 160, so a 320 dpi screen reports 2.0 and a 480 dpi
        // screen reports 3.0.
        float density = metrics.density; // 屏幕的密度，（像素比例：0.75/1.0/1.5/2.0）
        int densityDpi = metrics.densityDpi; //480/320/240/160
        int mHeight = metrics.heightPixels; // 屏幕的高度
        int mWidth = metrics.widthPixels; // 屏幕的宽度。
        LogUtil.error("DensityUtils", "Density is " + density + " densityDpi is " + densityDpi + " height: " + mHeight + " width: " + mWidth, false);
    }

    private static void logScreenSize(Activity activity) { //获取屏幕尺寸，像素
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        LogUtil.error("DensityUtils", "the screen size is " + point.toString(), false);
        //最大可见区域尺寸，像素
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        LogUtil.error("DensityUtils", "the screen real size is " + point.toString(), false);
    }

    public static void logDisplayInfo(Activity activity) {
        logScreenSize(activity);
        logDensity(activity);
    }
}
