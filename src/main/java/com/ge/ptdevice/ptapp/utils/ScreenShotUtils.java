/*
 * Captures an activity window into a bitmap, saves a bitmap as a timestamped PNG and shows a view
 * enlarged through viewer.ViewShotHelper. A bitmap from captureActivity can be passed to
 * saveBitmap; the methods share no state.
 */
package com.ge.ptdevice.ptapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.ge.ptdevice.ptapp.R;

import java.io.File;
import java.io.FileOutputStream;

public abstract class ScreenShotUtils {

    /**
     * 对制定的activity截屏
     */
    public static Bitmap captureActivity(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Sized from the decor view's current layout, so call after layout: a width or height of 0
        // makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    /**
     * 保存bitmap图片为png
     *
     * @param folderPath 保存的文件夹路径
     *                   <BR>如传入为null，则默认保存至sd卡下的screenShot目录
     */
    public static boolean saveBitmap(Bitmap b, String folderPath, Context context) {
        try {
            if (folderPath == null) {
                // A null folder falls back to TransPort/screenShot under external storage.
                folderPath = SdCardUtil.getExternalStoragePath() + File.separator + "TransPort" + File.separator + "screenShot";
            }
            SdCardUtil.ensureDirectory(folderPath);
            // Two saves with the same date-time string write to the same file, and the second
            // replaces the first.
            String filePath = folderPath + File.separator + "wave-" + FileUtils.getDateTimeStr() + ".png";
            File f = new File(filePath);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                // PNG is lossless, so the quality value 90 is ignored.
                b.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                fOut.flush();
            } finally {
                // Closing in finally releases the stream even if compress throws; that exception
                // then reaches the outer catch, which returns false.
                fOut.close();
            }
            // The toast with the full path appears only after a successful write.
            Toast.makeText(context, context.getResources().getString(R.string.dlg_img_save) + " " + filePath, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 将view放大显示
     */
    public static void displayView(View view, Context context) {
        // The Runnable passed here has an empty body.
        new viewer.ViewShotHelper(context)
                .show(view, new Runnable() {

                    @Override
                    public void run() {

                    }
                }, true, true);
    }
}
