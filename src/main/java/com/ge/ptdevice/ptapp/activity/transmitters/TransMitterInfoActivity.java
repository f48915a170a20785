/*
 * Shows a connected transmitter's name, serial and version numbers, battery, storage, clock and
 * language, and runs the Bluetooth exchanges that fill them in. After the views are set up,
 * startInitialRead asks for the device time. Each reply arrives as a broadcast in
 * bluetoothReceiver, which dispatches on the inherited writeStep, sendWriteType and sendReadType
 * and starts the next step. This gives a loop: time request, info read (type 84), a storage read
 * (type 23) only the first time, then a 5 s pause. One main-thread handler runs these delays and
 * 60 s timeouts, and any message it handles clears all of its pending callbacks. Time setting
 * pauses the loop through isOtherFunctionRunning, while update and reset stop it by clearing the
 * handler.
 */
package com.ge.ptdevice.ptapp.activity.transmitters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.activity.LoginActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.StringUtil;
import com.ge.ptdevice.ptapp.utils.ToastUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.SlideMenuAdapter;

import app.model.SerialInfo;

import dialogs2.AlertDialogHelper;
import dialogs2.ButtonDialog;
import dialogs2.LoadingDialog;

import app.protocol.ByteUtils;

import datepicker.DatePickerDialog;
import datepicker.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TransMitterInfoActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener {
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity.
     * Every case body therefore runs on that thread, which is why the worker thread in
     * writeTimeToDevice hands the set-time write over as code 12 instead of sending it itself.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes are posted by the timeout runnables and worker threads of this activity
            switch (msg.what) {
                // Code 4 comes from writeTimeoutRunnable; both codes only close the progress
                // dialog.
                case 4:
                case 9:
                    dismissMyProgressDialog();
                    break;

                // Code 6 comes from readTimeoutRunnable when an info read has not finished within
                // 60 s. The clear after the switch drops all pending steps, and nothing here
                // reschedules the polling loop.
                case 6:
                    dismissMyProgressDialog();
                    break;

                // Code 5 comes from deviceTimeTimeoutRunnable. updateDateTime(null) leaves the
                // date and time text unchanged when online and blanks it when offline.
                case 5:
                    ToastUtil.showShortToast(mContext, R.string.dlg_msg_can_not_get_device_time);
                    dismissMyProgressDialog();
                    updateDateTime(null);
                    break;

                // Code 3 comes from updateTimeoutRunnable, 60 s after the update command was sent
                // from showUpdateDialog.
                case 3:
                    dismissMyProgressDialog();
                    showAlertBluetoothError(mContext);
                    break;

                // Code 7 comes from resetTimeoutRunnable. The error is shown only while
                // isResetPending is false, and onPositive of the reset dialog sets it to false
                // before sending.
                case 7:
                    dismissMyProgressDialog();
                    if (!isResetPending) {
                        showAlertBluetoothError(mContext);
                    }
                    break;

                // Code 8 comes from waitDeviceTimeRunnable when the set-time acknowledgement has
                // not arrived within 60 s.
                case 8:
                    showSetDeviceTimeError();
                    break;

                // Navigation to the service screen is started on a separate thread instead of on
                // the handler thread.
                case 10:
                    new Thread() {

                        public void run() {
                            goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
                                    TransMitterServiceActivity.class, false);
                        }
                    }.start();
                    break;

                // Resetting the read counter and setting sendReadType to -1 means late read
                // broadcasts match none of the 84/83/96 branches. The service screen then opens
                // after delayTime through postGoToService.
                case 11:
                    PtApplication.My_BlueTooth.setReadCount(0);
                    sendReadType = -1;
                    dismissMyProgressDialogUI();
                    postGoToService();
                    break;

                // Performs the set-time write prepared by timeSetListener. It stops the polling
                // loop, empties both queues and marks the write as type 18 at step 3, so the
                // acknowledgement lands in the writeStep 3 / type 18 branch of the receiver.
                case 12:
                    isOtherFunctionRunning = true;
                    cancelPendingTasks();
                    clearReadArray();
                    clearWriteArray();
                    isTimeWriteDone = false;
                    sendWriteType = 18;
                    writeStep = 3;
                    PtApplication.My_BlueTooth.setWriteCount(1);
                    PtApplication.My_BlueTooth.sendCharCommand((short) 2, deviceTimeChars);
                    break;

                default:
                    break;
            }

            // Runs after every code and drops all pending runnables and messages, including
            // timeouts and loop steps. For code 12 the 60 s wait timeout is posted only after this
            // clear, so it survives.
            handler.removeCallbacksAndMessages(null);
            if (msg.what == 12) {
                handler.postDelayed(waitDeviceTimeRunnable, 60000L);
            }
        }
    };
    /**
     * Battery values are filled by updateReadValue during an info read and shown by
     * updateBatteryInfo once the read count reaches zero.
     */
    int batteryPercent;
    /**
     * Set-time characters from the date picker, kept here so that handler code 12 can send them on
     * the handler thread.
     */
    char[] deviceTimeChars;
    /**
     * Read by handler code 7; the reset dialog sets it to false before sending the reset.
     */
    boolean isResetPending = false;
    ButtonDialog unitDialog;
    /**
     * Storage sizes in MB, filled by updateStorageInfo from the type 23 reply.
     */
    int logsSpaceMb;
    int availableSpaceMb;
    int presetsSpaceMb;
    int usedSpaceMb;
    int totalSpaceMb;
    /**
     * Set to false by scheduleReadInfo and to true when a type 84 read finishes;
     * readTimeoutRunnable checks it.
     */
    boolean isInfoReadDone = false;
    int batteryStatus;
    int batteryEmptyTime;
    int batteryFullTime;
    /**
     * Once true, finished info reads go back to the 5 s time timer instead of asking for storage
     * again; nothing shown sets it back to false.
     */
    boolean isStorageRead = false;
    /**
     * True from the moment getTimeRunnable fires until cancelTimeTask runs, so scheduleTimeTask
     * cannot queue a second timer in between.
     */
    boolean isTimeTaskStarted = false;
    /**
     * Set to false before each time request and to true on a type 17 reply; both time timeouts
     * check it.
     */
    boolean isDeviceTimeReceived = false;
    /**
     * True while a set-time write is in flight. While it is true, the timer will not start and
     * type 23 storage replies are ignored; it is cleared by the type 18 reply or when a type 96
     * file read completes.
     */
    boolean isOtherFunctionRunning = false;
    /**
     * False while a set-time write is pending. It decides whether the next type 17 time reply
     * closes the progress dialog and clears the handler.
     */
    boolean isTimeWriteDone = false;
    /**
     * Snapshot taken from PtApplication.Pt_Transmitter in initData and shown by
     * updateTransmitterInfo.
     */
    SerialInfo transmitInfo;

    ViewGroup rootView;
    ImageButton quickMenuButton;
    MySlidemenu slideMenu;
    SlideMenuAdapter menuAdapter;
    ExpandableListView menuList;
    RelativeLayout deviceInfoLayout;
    ImageView batteryImage;
    TextView deviceNameText;
    TextView batteryPercentText;
    TextView batteryStatusText;
    TextView spaceStatusText;
    TextView spaceLogsText;
    TextView spacePresetsText;
    TextView spaceAvailableText;
    TextView serialNoText;
    TextView softwareVersionText;
    TextView modelNoText;
    TextView content1Text;
    TextView content2Text;
    TextView content3Text;
    TextView content4Text;
    TextView content5Text;
    TextView content6Text;
    TextView content7Text;
    TextView serialNoTitleText;

    TextView softwareTitleText;
    TextView modelNoTitleText;
    TextView tagNoText;
    TextView hardwareNoText;
    TextView powerNoText;
    Button serviceButton;
    Button disconnectButton;
    Button updateButton;
    Button resetButton;
    Button timeSetButton;
    Button languageButton;

    TextView dateText;
    TextView timeText;
    TextView languageText;
    private LanguageSetting languageManager;
    /**
     * Posted by postGoToService. It empties both queues before leaving for the service screen.
     */
    private final Runnable goToServiceRunnable = new Runnable() {
        public void run() {
            clearWriteArray();
            clearReadArray();
            goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
                    TransMitterServiceActivity.class, false);
        }
    };
    /**
     * Posted with 60 s by startInitialRead; it sends code 5 only if no time reply came in
     * meanwhile.
     */
    private final Runnable deviceTimeTimeoutRunnable = new Runnable() {
        public void run() {
            if (!isDeviceTimeReceived) {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * Checks the same flag as deviceTimeTimeoutRunnable but sends code 4, which only closes the
     * dialog.
     */
    private final Runnable writeTimeoutRunnable = new Runnable() {
        public void run() {
            if (!isDeviceTimeReceived) {
                handler.sendEmptyMessage(4);
            }
        }
    };
    /**
     * Posted by readInfoRunnable; it sends code 6 only while the type 84 read is unfinished.
     */
    private final Runnable readTimeoutRunnable = new Runnable() {
        public void run() {
            if (!isInfoReadDone) {
                handler.sendEmptyMessage(6);
            }
        }
    };
    /**
     * Sends code 7 unconditionally; only clearing the handler's callbacks stops it.
     */
    private final Runnable resetTimeoutRunnable = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(7);
        }
    };
    /**
     * Sends code 3 unconditionally; only clearing the handler's callbacks stops it.
     */
    private final Runnable updateTimeoutRunnable = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(3);
        }
    };
    /**
     * Posted after handler code 12 and removed when the type 18 acknowledgement succeeds.
     */
    private final Runnable waitDeviceTimeRunnable = new Runnable() {
        public void run() {
            if (!isTimeWriteDone) {
                handler.sendEmptyMessage(8);
            }
        }
    };
    /**
     * This pattern feeds UIUtils.parseDateTimeToBytes. Date and time are separated by a single space.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
    /**
     * One loop tick: requests the device time unless a tick is already running or another function
     * holds the device. Setting isTimeTaskStarted first keeps repeated scheduleTimeTask calls from
     * stacking up.
     */
    private final Runnable getTimeRunnable = new Runnable() {
        public void run() {
            if (!isTimeTaskStarted && !isOtherFunctionRunning) {
                isTimeTaskStarted = true;
                writeGetDeviceTime(null);
            }
        }
    };
    /**
     * Every Bluetooth reply arrives here. Write acknowledgements dispatch first on writeStep (1–2
     * login, 3 command, 4 logout, 5) and then on sendWriteType. Read data dispatches on
     * sendReadType. A status of 128 is treated as success throughout.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Returns before touching PtApplication.Bt_Status when the shared Bluetooth objects
            // are missing, since the status below is read for every action.
            if (isReceiverBluetoothObjectNull()) {
                return;
            }
            short status = PtApplication.Bt_Status.getPacket().getStatus();
            if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                // Login step one: on success moves on to step two; on failure shows the login
                // error and logs out.
                if (writeStep == 1) {
                    if (status == 128) {
                        writeLoginError = false;
                        sendLoginStepTwo();
                    } else {
                        writeLoginError = true;
                        showAlertDialogBlueReceiveDataError(mContext, getResources()
                                .getString(
                                        R.string.dlg_msg_can_not_login));
                        sendLogoutStep();
                    }
                } else if (writeStep == 2) {
                    if (status == 128) {
                        writeLoginError = false;
                        writeFirstData = true;
                        // Login is complete, so the pending command is chosen by sendWriteType: 24
                        // is factory reset, 6 is update, 0 is unit writes. For unit writes the
                        // write count is set to the queue size so that each acknowledgement can
                        // count down.
                        if (sendWriteType == 24) {
                            sendLogoutStepByResetFactory();
                        } else if (sendWriteType == 6) {
                            sendWritePtDeviceUpdate();
                        } else if (sendWriteType == 0) {
                            PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                            sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                        }
                    } else {
                        writeLoginError = true;
                        showAlertDialogBlueReceiveDataError(mContext, getResources().getString(
                                R.string.dlg_msg_can_not_login));
                        sendLogoutStep();
                    }
                } else if (writeStep == 3) {
                    if (status == 128) {
                        // Set-time acknowledgement: clears both flags, cancels the 60 s wait, then
                        // asks for the time again so the display shows the value just set.
                        if (sendWriteType == 18) {
                            isTimeWriteDone = true;
                            isOtherFunctionRunning = false;
                            handler.removeCallbacks(waitDeviceTimeRunnable);
                            requestDeviceTime();

                        } else if (sendWriteType == 23) {
                            if (!isOtherFunctionRunning) {
                                isStorageRead = true;
                                cancelPendingTasks();
                                dismissMyProgressDialog();

                                byte[] storageData = PtApplication.Bt_Status.getPacket().getData();
                                LogUtil.error("TransMitterInfoActivity",
                                        "storageData = " + StringUtil.bytesToHexString(storageData), false);

                                updateStorageInfo(PtApplication.Bt_Status.getPacket().getData());
                                updateSpaceInfo();
                                scheduleTimeTask();
                            }
                        } else if (sendWriteType == 17) {
                            isDeviceTimeReceived = true;
                            byte[] deviceTime = PtApplication.Bt_Status.getPacket().getData();
                            LogUtil.error("TransMitterInfoActivity", "array deviceTime length = " + deviceTime.length,
                                    false);
                            LogUtil.error("TransMitterInfoActivity", "array deviceTime  = " + deviceTime,
                                    false);
                            String dateTime = UIUtils.formatDeviceTime(deviceTime);
                            updateDateTime(dateTime);
                            if (!isTimeWriteDone) {
                                handler.removeCallbacks(writeTimeoutRunnable);
                            } else {
                                dismissMyProgressDialog();
                                handler.removeCallbacksAndMessages(null);
                            }
                            scheduleReadInfo();
                        } else if (sendWriteType == 0) {
                            // Unit-write acknowledgement for one channel: when the count has
                            // reached zero it logs out; otherwise it updates that channel's
                            // measure unit and writes the next item.
                            int number = PtApplication.My_BlueTooth.getWriteCount();
                            if (number == 0) {
                                sendLogoutStep();
                            } else {
                                int channel = PtApplication.Bt_Status.getPacket().getAddress();
                                int chType = arrayWriteChObject.get(writeChObjectIndex).getType();
                                PtApplication.EvLogic.updateMeasureUnit(channel, chType);
                                continueWrite();
                            }
                        }
                    } else {
                        // Failed command: only the login-based commands log out. A failed set-time
                        // or time request still moves the loop on to the info read, with
                        // isTimeWriteDone forced to true.
                        if ((PtApplication.Bt_Status.getErrorMessage() != null)
                                && (PtApplication.Bt_Status.getErrorMessage().length() > 0)) {
                            showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                        }
                        if (sendWriteType != 18
                                && sendWriteType != 23
                                && sendWriteType != 17) {
                            sendLogoutStep();
                        }
                        if (sendWriteType == 18) {
                            isOtherFunctionRunning = false;
                            showSetDeviceTimeError();
                        }
                        if (sendWriteType == 18
                                || sendWriteType == 17) {
                            isTimeWriteDone = true;
                            updateDateTime(null);
                            scheduleReadInfo();
                        }
                    }
                } else if (writeStep == 4) {
                    // Logout reply. The reset flow keeps its dialog open. After unit writes the
                    // dialog is replaced and the default file is requested, and its arrival later
                    // raises ACTION_BLUETOOTH_RECEIVE_FILE_DATA.
                    if (sendWriteType != 24) {
                        dismissMyProgressDialog();
                    }
                    if (writeFirstData) {
                        writeFirstData = false;
                    }
                    if (status == 128) {
                        writeLoginError = false;
                        writeLogOutError = false;
                    } else {
                        writeLoginError = true;
                    }
                    if (sendWriteType == 0) {
                        dismissMyProgressDialog();
                        showMyProgressDialog(R.string.bt_get_default_file);
                        setArrayMeasureUnitName();
                        PtApplication.My_BlueTooth.requestDefaultFile();
                    }
                } else if (writeStep == 5) {
                    dismissMyProgressDialog();
                    clearWriteArray();
                }
            } else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) {
                // Each successful packet goes by sendReadType: 84 to this screen's fields, 83 and
                // 96 to PtApplication.EvLogic. Until the read count reaches zero, continueRead
                // asks for the next item.
                if (status == 128) {
                    int param = PtApplication.Bt_Status.getPacket().getAddress();
                    byte[] array = PtApplication.Bt_Status.getPacket().getData();
                    if (sendReadType == 84) {
                        updateReadValue(param, array);
                    } else if (sendReadType == 83) {
                        PtApplication.EvLogic.handleVariableData(param, array);
                    } else if (sendReadType == 96) {
                        PtApplication.EvLogic.handleFileData(param, array);
                    }
                }
                if (PtApplication.My_BlueTooth.getReadCount() == 0) {
                    // Info batch done: battery shown. The first time, writeDeviceTime sends the
                    // type 23 storage request; after that the 5 s time timer is restarted.
                    if (sendReadType == 84) {
                        isInfoReadDone = true;
                        handler.removeCallbacks(readTimeoutRunnable);
                        updateBatteryInfo();
                        clearReadArray();
                        LogUtil.error("TransMitterInfoActivity",
                                "isGetStorage = " + isStorageRead + ", isStartGetInfoTask = "
                                        + isTimeTaskStarted
                                        + ", isExeOtherFunction = " + isOtherFunctionRunning,
                                false);
                        if (isStorageRead) {
                            cancelTimeTask();
                            scheduleTimeTask();
                        } else {
                            writeDeviceTime(null);
                        }
                    } else if (sendReadType == 83) {
                        clearReadArray();
                        prepareReadArray((byte) 96);
                    } else if (sendReadType == 96) {
                        clearReadArray();
                        dismissMyProgressDialog();

                        cancelPendingTasks();
                        isOtherFunctionRunning = false;
                        scheduleTimeTask();
                    }
                } else {
                    continueRead();
                }
            } else if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || action.equals(
                    "ACTION_BLUETOOTH_DISCONNECT")) {
                dismissMyProgressDialog();

                showAlertBluetoothError(mContext);
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {
                prepareReadArray((byte) 83);
            }
        }
    };
    /**
     * Queues the type 84 info read and its 60 s timeout.
     */
    private final Runnable readInfoRunnable = new Runnable() {
        public void run() {
            prepareReadArray((byte) 84);
            handler.postDelayed(readTimeoutRunnable, 60000L);
        }
    };
    /**
     * Formats the picked date with dateFormat and converts it; a null result means nothing is
     * stored or sent.
     */
    private final DatePickerListener timeSetListener = new DatePickerListener() {
        @Override
        public void onDateTimeSet(Date date) {
            String dateTimeString = dateFormat.format(date);
            char[] userTime = UIUtils.parseDateTimeToBytes(dateTimeString);
            if ((userTime != null)) {
                deviceTimeChars = userTime;
                writeTimeToDevice(userTime);
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Closes the dialog before showing the set-time error, so the two never show together.
     */
    private void showSetDeviceTimeError() {
        dismissMyProgressDialog();
        String msg = getResources().getString(R.string.dlg_msg_set_device_time_error);
        showAlertDialogBlueReceiveDataError(mContext, msg);
    }

    /**
     * Resets the timer flag and drops every pending callback and message, timeouts included.
     */
    private void cancelPendingTasks() {
        cancelTimeTask();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Lets the next scheduleTimeTask post a fresh tick.
     */
    private void cancelTimeTask() {
        isTimeTaskStarted = false;
        handler.removeCallbacks(getTimeRunnable);
    }

    /**
     * Example: batteryPercent 80 gives "80" followed by the percent unit string. Before the first
     * read batteryStatus is 0, so setupViews shows the N/A texts. Status values outside 0–2 leave
     * the status text unchanged.
     */
    private void updateBatteryInfo() {
        String percentStr = mContext.getResources().getString(R.string.unit_percent_notrans);
        String chargeStr = mContext.getResources().getString(R.string.CHARGING);
        batteryPercentText.setText(String.valueOf(batteryPercent) + percentStr);
        // 1 = discharging, 2 = charging, 0 = not available; 65535 means no remaining time reported
        if (batteryStatus == 1) {
            if (batteryEmptyTime == 65535) {
                batteryStatusText.setText(getResources().getString(R.string.BATTERY_NO_DIS));
            } else {
                batteryStatusText.setText(UIUtils.formatRemainingMinutes(mContext, batteryEmptyTime, languageManager));
            }
        } else if (batteryStatus == 2) {
            batteryStatusText.setText("" + chargeStr);
        } else if (batteryStatus == 0) {
            batteryPercentText
                    .setText(getResources().getString(R.string.BATTERY_NA_notrans));
            batteryStatusText.setText(getResources().getString(R.string.BATTERY_NO_DIS));
        }
    }

    private void updateDeviceName() {
        if (PtApplication.isOnLineMode) {
            deviceNameText.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
        } else {
            deviceNameText.setText(R.string.OFFLINE_MODE);
        }
    }

    /**
     * Splits at the first space into date and time. A null or empty value leaves the old text when
     * online. A value without a space makes indexOf return -1 and substring throw, which is caught
     * and printed and leaves both texts unchanged.
     */
    private void updateDateTime(String dateTime) {
        try {
            String dateStr = mContext.getResources().getString(R.string.DATE_S);
            String timeStr = mContext.getResources().getString(R.string.TIME_S);
            if (PtApplication.isOnLineMode) {
                if ((dateTime != null) && (dateTime.length() != 0)) {
                    int split = dateTime.indexOf(" ");
                    dateText.setText(String.format(dateStr, dateTime.substring(0, split)));
                    timeText.setText(String.format(timeStr,
                            dateTime.substring(split + 1, dateTime.length())));
                }
            } else {
                dateText.setText(String.format(dateStr, ""));
                timeText.setText(String.format(timeStr, ""));
            }
        } catch (Exception error) {

            error.printStackTrace();
        }
    }

    /**
     * Serial, software and model come from the stored snapshot; a later info read overwrites the
     * software and model texts with device values (ids 776 and 256).
     */
    private void updateTransmitterInfo() {
        serialNoText.setText(transmitInfo.getSerialNo());
        softwareVersionText.setText(transmitInfo.getSoftwareVersion());
        modelNoText.setText(transmitInfo.getModelNo());
    }

    /**
     * Example: available 900 and total 1024 give "900" + unit + " of 1024" + unit + " available",
     * with "of" and "available" taken from localized resources.
     */
    private void updateSpaceInfo() {
        String unitStr = getResources().getString(R.string.unit_MB_notrans);
        spaceLogsText.setText(String.valueOf(logsSpaceMb) + unitStr);
        spacePresetsText.setText(String.valueOf(presetsSpaceMb) + unitStr);
        spaceAvailableText.setText(String.valueOf(availableSpaceMb) + unitStr);
        spaceStatusText.setText(String.valueOf(availableSpaceMb) + unitStr + " "
                + getResources().getString(
                R.string.of) + " " + String.valueOf(totalSpaceMb) + unitStr
                + " " + getResources().getString(
                R.string.available));
    }

    /**
     * Requires unitDialog, which initData creates, since doResume calls this on every resume.
     */
    private void updateLanguageText() {
        int lang = languageManager.indexOfLanguage(languageManager.getLanguage());
        languageText.setText(String.format(mContext.getResources().getString(R.string.LANGUAGE_S),
                unitDialog.getCurrentLanguageString(lang)));
    }

    /**
     * The picker starts at the phone's current time in 24-hour mode; its result goes to
     * timeSetListener.
     */
    private void showTimePicker() {
        new DatePickerDialog.Builder(getSupportFragmentManager()).setListener(timeSetListener)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }

    private void showUnitDialog(int selectItem) {
        unitDialog.setCurrentLanguage(selectItem);
        unitDialog.setButtonStyle(R.drawable.drawable_btn_transmitter);
        unitDialog.show();
    }

    /**
     * Posts a tick 5 s later only when online, with no tick pending and no other function running.
     */
    private void scheduleTimeTask() {
        if (PtApplication.isOnLineMode) {
            if (!isTimeTaskStarted && !isOtherFunctionRunning) {
                handler.postDelayed(getTimeRunnable, 5000L);
            }
        }
    }

    /**
     * Sends command 5 with the given bytes, tagged as type 23 at step 3 with a write count of 1,
     * so the reply is handled as storage data.
     */
    private void writeDeviceTime(byte[] deviceTime) {
        sendWriteType = 23;
        writeStep = 3;
        PtApplication.My_BlueTooth.setWriteCount(1);

        PtApplication.My_BlueTooth.sendWriteCommand((short) 5, deviceTime);
    }

    /**
     * Does nothing offline. The flag is set on the worker thread, and handler code 12 then
     * performs the write on the handler thread.
     */
    private void writeTimeToDevice(char[] time) {
        if (PtApplication.isOnLineMode) {
            showMyProgressDialog(R.string.bt_writing_set_time);
            new Thread(new Runnable() {

                public void run() {

                    isOtherFunctionRunning = true;

                    handler.sendEmptyMessage(12);
                }
            }).start();
        }
    }

    private void bindAddress() {

    }

    /**
     * Registers only when online and only once; the isRegisterReceiver flag prevents duplicate
     * registration.
     */
    private void registerReceiver() {
        if (!isRegisterReceiver) {
            if (PtApplication.isOnLineMode) {
                IntentFilter myFilter = new IntentFilter();
                myFilter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
                myFilter.addAction("ACTION_BLUETOOTH_READ_DATA");
                myFilter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
                myFilter.addAction("ACTION_BLUETOOTH_DISCONNECT");
                myFilter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");

                registerBroadcastReceiver(bluetoothReceiver, myFilter);
                isRegisterReceiver = true;
            }
        }
    }

    /**
     * The flag is cleared before the call. The one-argument call resolves to the Activity method,
     * not to this no-argument one.
     */
    private void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(bluetoothReceiver);
        }
    }

    // Parameter ids reported by the transmitter while reading its info
    private void updateReadValue(int chNo, byte[] array) {
        // Ids not listed are ignored. Text ids are decoded as ASCII and numeric ids as ints.
        // Battery values are only stored here and shown when the batch completes. The tag is shown
        // in hex, so 255 gives "0xff".
        switch (chNo) {
            case 776:
                LogUtil.error("TransMitterInfoActivity", "Density VERSION = " + ByteUtils.toAscii(array), false);
                softwareVersionText.setText(ByteUtils.toAscii(array));
                break;

            case 1840:
                PtApplication.tagNo = ByteUtils.toInt(array);
                tagNoText.setText("0x"
                        + Integer.toHexString(PtApplication.tagNo));
                break;

            case 256:
                modelNoText.setText(ByteUtils.toAscii(array));
                break;

            case 1826:
                batteryStatus = ByteUtils.toInt(array);
                LogUtil.error("TransMitterInfoActivity", "battery batteryStatus = " + batteryStatus, false);
                break;

            case 1828:
                batteryPercent = ByteUtils.toInt(array);
                break;

            case 1830:
                batteryEmptyTime = ByteUtils.toInt(array);
                LogUtil.error("TransMitterInfoActivity", "battery batteryEmptyTime = " + batteryEmptyTime, false);
                break;

            case 1832:
                batteryFullTime = ByteUtils.toInt(array);
                LogUtil.error("TransMitterInfoActivity", "battery batteryFullTime = " + batteryFullTime, false);
                break;

            case 768:
                hardwareNoText.setText(ByteUtils.toAscii(array));
                break;

            case 780:
                powerNoText.setText(ByteUtils.toAscii(array));
                break;
        }
    }

    /**
     * Reads four ints at byte offsets 0, 4, 8 and 12, so the packet needs 16 bytes, in the order
     * total, available, logs, presets. The used size is logs plus presets, for example 100 + 50 =
     * 150.
     */
    private void updateStorageInfo(byte[] array) {
        totalSpaceMb = ByteUtils.readInt(array, 0);
        availableSpaceMb = ByteUtils.readInt(array, 4);
        logsSpaceMb = ByteUtils.readInt(array, 8);
        presetsSpaceMb = ByteUtils.readInt(array, 12);
        usedSpaceMb = logsSpaceMb + presetsSpaceMb;
    }

    /**
     * The 1000 ms delay used by scheduleReadInfo and postGoToService.
     */
    public void initDelayTime() {
        delayTime = 1000;
    }

    /**
     * When online, waits 2 s and then requests the time with a 60 s timeout. Offline nothing is
     * read, so the fields keep their defaults.
     */
    public void startInitialRead() {
        if (PtApplication.isOnLineMode) {
            isDeviceTimeReceived = false;
            showMyProgressDialog(R.string.bt_reading_battery_storage);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearReadArray();
                    clearWriteArray();
                    writeGetDeviceTime(null);
                    handler.postDelayed(deviceTimeTimeoutRunnable, 60000L);
                }
            }, 2000);
        }
    }

    /**
     * Clears the handler after sending, which drops any pending timeout; no new timeout is posted
     * for this request.
     */
    public void requestDeviceTime() {
        if (PtApplication.isOnLineMode) {
            isDeviceTimeReceived = false;
            writeGetDeviceTime(null);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void postGoToService() {
        if (handler != null) {
            LogUtil.error("TransMitterInfoActivity", "postGoToService-----!", false);
            showMyProgressDialogUI(R.string.bt_loading, false);
            handler.postDelayed(goToServiceRunnable, delayTime);
        }
    }

    /**
     * Resets the done flag, empties the read queue and clears all callbacks, the device-time
     * timeout included, then reads after delayTime.
     */
    public void scheduleReadInfo() {
        if (PtApplication.isOnLineMode) {
            if (handler != null) {
                isInfoReadDone = false;
                clearReadArray();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(readInfoRunnable, delayTime);
            }
        }
    }

    /**
     * On OK, sends the type 24 reset through the login flow using an empty list, stops the polling
     * loop and posts the 60 s reset timeout (code 7).
     */
    public void showResetFactoryDialog(Context context) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        dialog.showResDialog(R.string.dlg_title_reset_factory,
                R.string.dlg_msg_reset_factory,
                R.string.dlg_btn_ok,
                R.string.dlg_btn_Cancel);
        dialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                isResetPending = false;
                showMyProgressDialog(R.string.dlg_msg_reset);
                sendWriteItemWithNoGoToMeasure(new ArrayList<DataParam>(),
                        (byte) 24);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(resetTimeoutRunnable, 60000L);

            }
        });
        dialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {

            }
        });
        dialog.show();
    }

    /**
     * On OK, sends the type 6 update through the login flow, stops the polling loop and posts the
     * 60 s timeout that shows the Bluetooth error (code 3).
     */
    public void showUpdateDialog(Context context) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        dialog.showResDialog(R.string.dlg_title_update_software,
                R.string.dlg_msg_update_sure,
                R.string.dlg_btn_ok,
                R.string.dlg_btn_Cancel);
        dialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                showMyProgressDialog(R.string.dlg_msg_update_warn);
                sendWriteItemWithNoGoToMeasure(new ArrayList<DataParam>(),
                        (byte) 6);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(updateTimeoutRunnable, 60000L);
            }
        });
        dialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {

            }
        });
        dialog.show();
    }

    /**
     * Runs the base handling first, then stops the timers and the receiver so no loop step fires
     * on a closed link.
     */
    protected void dealWithDisconnect() {
        super.dealWithDisconnect();
        cancelPendingTasks();
        unregisterReceiver();
    }

    /**
     * Undoes what doOnCreate and registerReceiver set up and closes both kinds of progress dialog.
     */
    protected void doDestroy() {
        unregisterReceiver();
        cancelPendingTasks();
        dismissMyProgressDialog();
        dismissMyProgressDialogUI();
        ActivityStack.getInstance().removeActivity(this);
    }

    protected void doOnCreate(Bundle savedInstanceState) {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_transmitter_info, null);
        setContentView(rootView);
        ActivityStack.getInstance().addActivity(this);
    }

    protected void doResume() {
        // isRootActivity decides whether the back key in onKeyUp returns to the main menu.
        isRootActivity = true;
        updateLanguageText();
        registerReceiver();
    }

    /**
     * Sets mContext, dialogMyLoading, unitDialog, menuAdapter and transmitInfo, which setupViews
     * and setupViewsClick use, so it must run before them. The queues are created before the clear
     * calls that use them.
     */
    protected void initData() {
        mContext = this;

        setUnitWriteListener(this);
        LanguageSetting.init(mContext);
        languageManager = LanguageSetting.getInstance();
        arrayReadChObject = new ArrayList<>();
        arrayWriteChObject = new ArrayList<>();

        clearWriteArray();
        clearReadArray();
        dialogMyLoading = new LoadingDialog(this);
        unitDialog = new ButtonDialog(mContext);

        menuAdapter = new SlideMenuAdapter(this);
        transmitInfo = PtApplication.Pt_Transmitter.getTransmitInfo();

        bindAddress();
        initDelayTime();
    }

    /**
     * The back key is not passed to super, so only clickBackButtonToMainMenu acts on it, and only
     * when isRootActivity is set.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRootActivity) {

                clickBackButtonToMainMenu();
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent and empties both queues so stale items are not sent again.
        setIntent(intent);
        clearReadArray();
        clearWriteArray();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {

        // Keeps the receiver while this class is still the current activity, and unregisters it
        // otherwise.
        if (!isCurrentActivityName(mContext, getClass().getName())) {
            unregisterReceiver();
        }
        super.onStop();
    }

    protected void prepareForFinish(byte firstByte, byte secondByte) {

    }

    protected void setCurrentClassName() {
        currentClassName = getClass().getSimpleName();
    }

    protected void setDisableUI() {
        // In offline mode, disables the buttons that need a device and greys the update and reset
        // labels.
        if (!PtApplication.isOnLineMode) {
            int color = mContext.getResources().getColor(R.color.ge_gray);
            timeSetButton.setEnabled(false);
            updateButton.setEnabled(false);
            updateButton.setTextColor(color);
            resetButton.setEnabled(false);
            resetButton.setTextColor(color);
        }

    }

    protected void setFontType() {
        FontManager.getInstance(mContext).applyTypefaceToChildren(rootView);
    }

    protected void setupBroadCastReceiver() {
        registerReceiver();
    }

    protected void setupMyListener() {

    }

    protected void setupSlideMenu() {
        slideMenu = new MySlidemenu(this);
        slideMenu.initSlideMenu();
        slideMenu.hideMenu();
        deviceInfoLayout = (RelativeLayout) slideMenu.getMenuView()
                .findViewById(R.id.rl_deviceInfo);
        menuList = (ExpandableListView) slideMenu.getMenuView().findViewById(R.id.ex_list);
        menuList.setAdapter(menuAdapter);

        TextView deviceName = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
        TextView versionName = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_title);
        // Shows the Bluetooth device name when online and the offline label otherwise, like
        // updateDeviceName.
        if (PtApplication.isOnLineMode) {
            deviceName.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
        } else {
            deviceName.setText(R.string.OFFLINE_MODE);
        }
        FontManager.getInstance(mContext).applyBoldToTextView(versionName);
        FontManager.getInstance(mContext).applyBoldToTextView(deviceName);
    }

    protected void setupViews() {
        quickMenuButton = (ImageButton) findViewById(R.id.imgbtn_quick_menu);

        serviceButton = (Button) findViewById(R.id.btn_service);
        disconnectButton = (Button) findViewById(R.id.btn_disconnect);

        updateButton = (Button) findViewById(R.id.btn_update);

        resetButton = (Button) findViewById(R.id.btn_reset);

        batteryImage = (ImageView) findViewById(R.id.iv_battery);

        deviceNameText = (TextView) findViewById(R.id.tv_deviceName);
        batteryPercentText = (TextView) findViewById(R.id.tv_battery_percent);

        batteryStatusText = (TextView) findViewById(R.id.tv_battery_status);
        spaceStatusText = (TextView) findViewById(R.id.tv_space_status);

        spaceLogsText = (TextView) findViewById(R.id.tv_space_logs);
        spacePresetsText = (TextView) findViewById(R.id.tv_space_presets);
        spaceAvailableText = (TextView) findViewById(R.id.tv_space_available_space);
        serialNoText = (TextView) findViewById(R.id.tv_serial_no);
        softwareVersionText = (TextView) findViewById(R.id.tv_software_version);
        modelNoText = (TextView) findViewById(R.id.tv_model_no);
        content1Text = (TextView) findViewById(R.id.tv_content1);
        content2Text = (TextView) findViewById(R.id.tv_content2);
        content3Text = (TextView) findViewById(R.id.tv_content3);
        content4Text = (TextView) findViewById(R.id.tv_content4);
        content5Text = (TextView) findViewById(R.id.tv_content5);
        content6Text = (TextView) findViewById(R.id.tv_content6);
        content7Text = (TextView) findViewById(R.id.tv_content7);
        serialNoTitleText = (TextView) findViewById(R.id.tv_serial_no_title);
        softwareTitleText = (TextView) findViewById(R.id.tv_software_title);
        modelNoTitleText = (TextView) findViewById(R.id.tv_model_no_title);
        powerNoText = (TextView) findViewById(R.id.tv_Power_no);
        tagNoText = (TextView) findViewById(R.id.tv_Tag_no);
        hardwareNoText = (TextView) findViewById(R.id.tv_hardWare_no);

        timeSetButton = (Button) findViewById(R.id.btn_time_set);
        languageButton = (Button) findViewById(R.id.btn_language);

        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        languageText = (TextView) findViewById(R.id.tv_language);

        // Offline, the disconnect button becomes a connect button; its click handler then goes
        // back to the list.
        if (!PtApplication.isOnLineMode) {
            disconnectButton.setText(R.string.CONNECT);
        }
        String dateStr = mContext.getResources().getString(R.string.DATE_S);
        String timeStr = mContext.getResources().getString(R.string.TIME_S);
        dateText.setText(String.format(dateStr, ""));
        timeText.setText(String.format(timeStr, ""));
        updateDeviceName();
        // Shows defaults before any read: N/A battery and zero storage, then startInitialRead
        // starts the loop.
        updateBatteryInfo();

        updateSpaceInfo();
        updateTransmitterInfo();
        startInitialRead();
    }

    protected void setupViewsClick() {
        quickMenuButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                slideMenu.showMenu();
            }
        });
        serviceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Stops the loop and empties the queues before leaving, so no reply handling runs
                // against this screen.
                showMyProgressDialogUI(R.string.bt_loading, false);
                cancelPendingTasks();
                clearWriteArray();
                clearReadArray();
                goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
                        TransMitterServiceActivity.class, false);
            }
        });
        disconnectButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                if (PtApplication.isOnLineMode) {
                    showAlertDisconnect(mContext);
                } else {
                    clickBackButtonToList();
                }
            }
        });
        updateButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                if (PtApplication.isOnLineMode) {
                    showUpdateDialog(mContext);
                }
            }
        });
        resetButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                if (PtApplication.isOnLineMode) {
                    showResetFactoryDialog(mContext);
                }
            }
        });
        dialogMyLoading.setOnRightBtnClickListener(new LoadingDialog.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClickListener() {
                // Disconnects and releases the Bluetooth link, then returns to the login screen.
                dialogMyLoading.dismiss();
                PtApplication.My_BlueTooth.disconnect();
                PtApplication.My_BlueTooth.release();
                goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
                        LoginActivity.class, false);
            }
        });
        unitDialog.setOnNegativeListener(new View.OnClickListener() {
            public void onClick(View view) {
                unitDialog.dismiss();
            }
        });
        unitDialog.setOnPositiveListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Applies the chosen language, then finishes and reopens this activity so the
                // views are built again under it.
                unitDialog.dismiss();
                int j = unitDialog.getCurrentLanguagePosition();
                String language = languageManager.getLanguageName(j);
                languageManager.setLanguage(language);
                languageManager.applyLanguage();
                finish();
                goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
                        TransMitterInfoActivity.class, false);
            }
        });
        timeSetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTimePicker();
            }
        });
        languageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int selectItem = languageManager.indexOfLanguage(languageManager.getLanguage());
                showUnitDialog(selectItem);
            }
        });
        setSlideMenuClickListener(menuList, deviceInfoLayout, slideMenu, menuAdapter);
    }

    protected void slideLogs() {
        // The receiver is dropped before the delayed message to handlerDelayDismiss after 2 s.
        super.slideLogs();
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);

        handlerDelayDismiss.postDelayed(new Runnable() {
            public void run() {
                handlerDelayDismiss.sendEmptyMessage(3);
            }
        }, 2000L);
    }

    protected void slideMeasure() {
        // Same as slideLogs but with message 2 after 1 s.
        super.slideMeasure();
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);

        handlerDelayDismiss.postDelayed(new Runnable() {
            public void run() {
                handlerDelayDismiss.sendEmptyMessage(2);
            }
        }, 1000L);
    }

    protected void slideTransmitter() {

    }

    public void unitWrite(ArrayList writeList) {
        // An empty list sends nothing. Otherwise sendWriteType 0 makes the login acknowledgements
        // start the queued unit writes.
        if (writeList.size() > 0) {
            showMyProgressDialog(R.string.bt_writing_variable);
            sendWriteType = 0;
            sendLoginStepOne();
        }
    }
}
