/*
 * Helpers for the device's shared external storage: whether it is mounted, its root path, its free
 * space and the runtime storage permission. getExternalStorageDir is the base of the other queries
 * and returns null unless the state is MEDIA_MOUNTED. When storage is absent,
 * getExternalStoragePath therefore gives null and hasFreeSpace gives false.
 */
package com.ge.ptdevice.ptapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public abstract class SdCardUtil {

    private static String TAG = "SDCardUtil";    
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                           Manifest.permission.WRITE_EXTERNAL_STORAGE};
    
    /**
     * Creates missing parent directories too; the File is returned whether or not mkdirs
     * succeeded.
     */
    public static File ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getExternalStorageDir() {
        File file = null;
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory();
        }
        return file;
    }

    public static String getExternalStoragePath() {
        String path = null;
        File sdExist = null;
        sdExist = getExternalStorageDir();
        if (sdExist != null) {
            path = sdExist.toString();
        }

        return path;
    }

    /**
     * needSpace is compared with getFreeSpace, which counts bytes, and must be strictly smaller:
     * 100 needed with 100 free gives false.
     */
    public static boolean hasFreeSpace(int needSpace) {
        boolean flag = false;
        File sdExist = getExternalStorageDir();
        if (sdExist != null)
        {
            long freeSpace = sdExist.getFreeSpace(); // get free size
            LogUtil.error(TAG, "needSpace = " + needSpace, false);
            LogUtil.error(TAG, "freeSpace = " + freeSpace, false);
            if (needSpace < freeSpace)
                flag = true;
        }
        return flag;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE but asks for both read and write. The prompt is
     * asynchronous, and its answer arrives in the activity's onRequestPermissionsResult with
     * request code 1.
     */
    public static void requestStoragePermission(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Log.w(TAG, "permission = " + permission);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS,
                    1
            );
        }
    }

}
