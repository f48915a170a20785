/*
 * Catches any uncaught exception in the app process, closes the shared Bluetooth link, shows the
 * cause's message in a toast, writes the stack traces to a timestamped properties file on external
 * storage, and then kills the process after a two-second pause. init must be called once with a
 * Context. It installs the singleton as the default handler and remembers the previous one.
 * uncaughtException then drives handleException, which starts the toast thread and calls
 * saveCrashReport.
 */
package com.ge.ptdevice.ptapp.application;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.bluetooth.BluetoothController;

import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();

	/** CrashHandler实例 */
	private static CrashHandler instance;

	/** APP的Context */
	private Context context;

	/** 系统默认的异常处理器 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/** 使用Properties来保存报表用的物件 **/ 
	private Properties reportProps = new Properties();
	
    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {}
	
	/** 获取CrashHandler实例 */
	public static CrashHandler getInstance() {
		// Creates the single instance on the first call; later calls return the same object.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作
     *
     * @param ex
     * @return true：如果处理了该异常信息；否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        // The toast shows the message of the cause, not of ex itself. An exception without a cause
        // produces no toast but is still saved.
        final Throwable finalEx = ex.getCause();
        // 使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // A plain background thread has no Looper, and Toast needs one to show its window.
                // This thread prepares one and then loops until the process is killed.
                Looper.prepare();
                if (finalEx != null && context != null) {
                    Toast.makeText(context, finalEx.getMessage(), Toast.LENGTH_LONG).show();
                }
                Looper.loop();
            }

        }.start();
        // 保存错误报告文件
        saveCrashReport(ex);
        return true;
    }

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 文件路径，失败时为null
	 */
	private String saveCrashReport(Throwable ex) {
		try {
            StringWriter printWriter = new StringWriter();
            PrintWriter pw = new PrintWriter(printWriter);

            // printStackTrace on ex already includes its "Caused by" chain. The loop below then
            // prints each cause again as its own trace.
            ex.printStackTrace(pw);
            Throwable cause = ex.getCause();
            // 循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            String result = printWriter.toString();
            String ex_message = ex.getLocalizedMessage();

            pw.close();
			// reportProps is an instance field reused for every crash, so these two keys overwrite
			// any earlier values. A null message or trace is replaced by a placeholder string.
			reportProps.put("EXCEPTION", ex_message == null ? "no exception message" : ex_message);
            reportProps.put("STACK_TRACE", result == null ? "no result" : result);

			// 保存文件
			// 取得暫存目錄
            String sdCardPath = SdCardUtil.getExternalStoragePath();

			// Reports go to <external storage>/TransPort/crash/crash-<date time>.txt. The
			// directory is ensured before the file is created.
			String CrashDir =  sdCardPath + File.separator+"TransPort"+File.separator+"crash";
			SdCardUtil.ensureDirectory(CrashDir);
			String crashLogPath = CrashDir+ File.separator+"crash-" + FileUtils.getDateTimeStr()+".txt";
			File crashLogFile = new File(crashLogPath);
			if(!crashLogFile.exists()) {
				crashLogFile.getParentFile().mkdirs();
				crashLogFile.createNewFile();
			}
            FileOutputStream trace = new FileOutputStream(crashLogFile);
            try {
                // Properties.store writes the entries as escaped key=value lines after a comment
                // header. The finally block closes the stream even when writing throws.
                this.reportProps.store(trace, "");
                trace.flush();
            } finally {
                trace.close();
            }
			return crashLogPath;
		} catch (Exception e) {
			// Any failure while building or writing the report is logged here, and the method
			// returns null instead of a path.
			Log.e("CrashHandler", "an error showing while writing report file...",e);
			e.printStackTrace();
		}
		return null;
	}

    /**
     * 註冊為預設的未捕獲異常處理器
     */
    public void init(Context context) {
        this.context = context;
        // Keeps the previous default handler, then replaces it for every thread that has no
        // handler of its own.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

	/**
	 * 當UncaughtException發生時會轉入此函數來處理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        // The Bluetooth link is closed before the report is written, so the device connection is
        // already released if a later step throws.
        BluetoothController bluetooth = PtApplication.My_BlueTooth;
            if(bluetooth != null) {
                bluetooth.disconnect();
            }
			if (!handleException(ex) && defaultHandler != null) {
				// 则交给系统默认的异常处理器来处理
				defaultHandler.uncaughtException(thread, ex);
			} else {				
				try {
					// The two-second pause gives the toast thread time to show its message before
					// the process is killed below.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					Log.e("CrashHandler", "Error : ", e);
				}				
			}
			// Killing the process and then calling System.exit ends the app without returning to
			// the crashed thread.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
	    }
}
