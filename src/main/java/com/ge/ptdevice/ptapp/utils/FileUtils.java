package com.ge.ptdevice.ptapp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Xml;

import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Files of the app: assets, the app's data folder, exported logs on external storage and the
 * files the transmitter sends (file lists, wave shots).
 */
public abstract class FileUtils {

    private static final String TAG = "FileUtils";

    /** Folder of the app under external storage, as used for crash and screenshot files. */
    private static final String APP_DIR = "TransPort";

    /** The export entry of the log being downloaded on API 29+; packs are appended to it. */
    private static Uri exportFileUri = null;

    /** Time stamp for file names, e.g. "2024-03-01-13-45-10". */
    public static String getDateTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
    }

    /** The lines of a text asset; empty when the asset cannot be read. */
    public static Collection<String> getAssetsFileStream(Context context, String fileName) {
        ArrayList<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (Exception e) {
            LogUtil.error(TAG, "getAssetsFileStream " + fileName + ": " + e, true);
        }
        return lines;
    }

    /** The whole text of an asset; "" when it cannot be read. */
    public static String getFromAssets(Context context, String fileName) {
        try {
            return new String(readAll(context.getAssets().open(fileName)), "UTF-8");
        } catch (Exception e) {
            LogUtil.error(TAG, "getFromAssets " + fileName + ": " + e, true);
            return "";
        }
    }

    /** The text of a file in the app's data folder; "" when the file does not exist. */
    public static String readFileDataInDataFolder(String fileName, Context context) {
        try {
            return new String(readAll(context.openFileInput(fileName)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Replaces the file in the app's data folder with data. */
    public static void writeFileDataInDataFolder(String fileName, String data, Context context) {
        try {
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "writeFileDataInDataFolder " + fileName + ": " + e, true);
        }
    }

    /**
     * Decodes a file list sent by the transmitter:
     * &lt;files&gt;&lt;file name="" size="" state="" modified="yyyyMMddTHHmmssZ"/&gt;...&lt;/files&gt;.
     * Returns the files read up to the first error; null for null data.
     */
    public static ArrayList<BasePtFile> decodePtXMLByBinary(byte[] data) {
        if (data == null) {
            return null;
        }
        ArrayList<BasePtFile> files = new ArrayList<BasePtFile>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "file".equals(parser.getName())) {
                    BasePtFile file = new BasePtFile();
                    file.setFileName(parser.getAttributeValue(null, "name"));
                    file.setFileSize(Integer.parseInt(parser.getAttributeValue(null, "size")));
                    file.setState(Integer.parseInt(parser.getAttributeValue(null, "state")));
                    file.setModified(parser.getAttributeValue(null, "modified"));
                    files.add(file);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "decodePtXMLByBinary: " + e, true);
        }
        return files;
    }

    /** The samples of a wave-shot file: consecutive 16-bit signed big-endian values. */
    public static ArrayList<Integer> getWaveFileData(byte[] data) {
        ArrayList<Integer> samples = new ArrayList<Integer>();
        if (data == null) {
            return samples;
        }
        for (int i = 0; i + 1 < data.length; i += 2) {
            samples.add((int) (short) (((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF)));
        }
        return samples;
    }

    /**
     * Appends data to &lt;external storage&gt;/TransPort/folder/fileName (up to API 28).
     * Returns the file's path, or null when it could not be written.
     */
    public static String writeFileAppendSD(String folder, String fileName, byte[] data) {
        String sdPath = SdCardUtil.getExternalStoragePath();
        if (sdPath == null) {
            return null;
        }
        String dir = sdPath + File.separator + APP_DIR + File.separator + folder;
        SdCardUtil.ensureDirectory(dir);
        String path = dir + File.separator + fileName;
        try {
            FileOutputStream out = new FileOutputStream(path, true);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "writeFileAppendSD " + path + ": " + e, true);
            return null;
        }
        return path;
    }

    /**
     * API 29+: appends data to Download/TransPort/log/fileName through MediaStore. The entry is
     * made with the first pack and kept until clearExportFileURI. Returns the entry's path, or
     * null when it could not be written.
     */
    public static String writeFileAppendSD_Q(Context context, String fileName, byte[] data) {
        String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + APP_DIR + File.separator + "log";
        ContentResolver resolver = context.getContentResolver();
        try {
            if (exportFileUri == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                exportFileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (exportFileUri == null) {
                    return null;
                }
            }
            OutputStream out = resolver.openOutputStream(exportFileUri, "wa");
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "writeFileAppendSD_Q " + fileName + ": " + e, true);
            return null;
        }
        return relativePath + File.separator + fileName;
    }

    /** Ends the current export: the next pack written on API 29+ starts a new entry. */
    public static void clearExportFileURI() {
        exportFileUri = null;
    }

    /**
     * Deletes an earlier export of fileName, so that a new download does not append to it:
     * the MediaStore entries in Download/TransPort/folder on API 29+, the file otherwise.
     */
    public static void deleteFileSD(Context context, String folder, String fileName) {
        String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + APP_DIR + File.separator + folder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                context.getContentResolver().delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?",
                        new String[]{fileName, relativePath + "%"});
            } catch (Exception e) {
                LogUtil.error(TAG, "deleteFileSD " + fileName + ": " + e, true);
            }
            return;
        }
        String sdPath = SdCardUtil.getExternalStoragePath();
        if (sdPath != null) {
            new File(sdPath + File.separator + APP_DIR + File.separator + folder + File.separator + fileName).delete();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
