/*
 * Shows the main menu as an expandable list and sends taps to other screens through
 * goToTopActivityThroughMenu. Before a transmitter screen opens, it sets the shared channel state
 * in PtApplication. It also orders two notices: a meter-update dialog first, then a time-sync
 * dialog, using the PtApplication showUpdateMeter and showSyncTime flags so the sync dialog waits
 * until the update dialog is closed. In online mode it registers a receiver for Bluetooth
 * disconnect and write-result broadcasts, and a successful device-time write copies currentSecond
 * into meterSecond. The navigating flag makes the back key do nothing once a menu tap has started
 * opening another screen.
 */
package com.ge.ptdevice.ptapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.logs.LogsActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureActivity;
import com.ge.ptdevice.ptapp.activity.transmitters.TransMitterInfoActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import app.menu.MainMenuAdapter;

import java.util.HashMap;

public class MainMenuActivity extends BluetoothBaseActivity {
    ImageButton btnBack;
    ExpandableListView exList;
    MainMenuAdapter mainMenuAdapter;
    /**
     * True while the meter-update dialog is up; the time-sync dialog is held back until
     * isAlertDialogMeterUpdateClick clears this.
     */
    boolean isShowUpdateMeterDialog;
    /**
     * Set when the user is sent to the system date settings; on the next resume the time-sync
     * dialog is shown again with a fresh phone time, then this is cleared.
     */
    boolean isAutoRead;
    /**
     * Set when a menu tap starts opening another screen, so the back key does nothing during the
     * delay; doResume resets it when this screen comes back.
     */
    boolean navigating = false;

    @Override
    protected void initData() {
        mContext = this;
        // Created in initData because setupViews attaches it to the list.
        mainMenuAdapter = new MainMenuAdapter(this);
    }

    @Override
    protected void doResume() {
        navigating = false;
        // Registers the Bluetooth receiver only in online mode and only once, guarded by
        // isRegisterReceiver.
        registerReceiver();
        if (PtApplication.showSyncTime) {
            // The sync dialog is shown again only when the sync notice is still pending, no
            // Bluetooth error alert is visible, and the user is back from the date settings.
            if (alertBTError == null || !alertBTError.isShowing()) {
                if (isAutoRead) {
                    // Takes the phone time again, because the user may have just changed it in
                    // system settings.
                    PtApplication.currentSecond = System.currentTimeMillis();
                    if (!isShowUpdateMeterDialog) {
                        dismissTimeCheckDialog();
                        showAlertDialogTimeSync(mContext, PtApplication.currentSecond, PtApplication.meterSecond);
                        PtApplication.showSyncTime = false;
                    }
                    isAutoRead = false;
                }
            }
        }
    }

    @Override
    protected void setFontType() {

    }

    @Override
    protected void setupViews() {
        btnBack = findViewById(R.id.btn_back);
        exList = findViewById(R.id.ex_list);
        exList.setAdapter(mainMenuAdapter);
        exList.setSelector(R.drawable.drawable_selector_null);

        // A pending meter-update notice comes first; setting isShowUpdateMeterDialog makes the
        // sync check below skip.
        if (PtApplication.showUpdateMeter) {
            isShowUpdateMeterDialog = true;
            showAlertDialogMeterUpdate(mContext, PtApplication.meterVersion);
        }
        LogUtil.error("MainMenuActivity", "deviceTime PtApplication.showSyncTime = " + PtApplication.showSyncTime, false);
        LogUtil.error("MainMenuActivity", "deviceTime isShowUpdateMeterDialog = " + isShowUpdateMeterDialog, false);

        // The sync dialog shows at once only when no update dialog is up; otherwise
        // isAlertDialogMeterUpdateClick shows it later. Clearing showSyncTime stops it from being
        // shown a second time.
        if (PtApplication.showSyncTime && !isShowUpdateMeterDialog) {
            dismissTimeCheckDialog();
            showAlertDialogTimeSync(mContext, PtApplication.currentSecond, PtApplication.meterSecond);
            PtApplication.showSyncTime = false;
        }
    }

    @Override
    protected void setupViewsClick() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online, back asks the user to confirm the disconnect; offline it returns to the
                // list directly.
                if (PtApplication.isOnLineMode)
                    showAlertDisconnect(mContext);
                else
                    clickBackButtonToList();
            }
        });

        mainMenuAdapter.setListener(new MainMenuAdapter.OnMenuClickListener() {
            @Override
            public void onGroupClick(int groupPosition) {
                // Stored in the group field so goToActivityRunnable can read it after its delay.
                group = groupPosition;
                // Group 1 opens measurement after 800 ms, groups 2 and 3 open their screens at
                // once, and groups 0 and 4 only expand or collapse to show their children.
                if (groupPosition == 1) {
                    navigating = true;
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", MeasureActivity.class, false);
                        }
                    }, 800);
                } else if (groupPosition == 0) {
                    groupExpandCollapse(exList,mainMenuAdapter.getGroupCount(), groupPosition);
                } else if (groupPosition == 2) {
                    navigating = true;
                    goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", LogsActivity.class, false);
                } else if (groupPosition == 3) {
                    navigating = true;
                    goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", TransMitterInfoActivity.class, false);
                } else if (groupPosition == 4) {
                    groupExpandCollapse(exList,mainMenuAdapter.getGroupCount(), groupPosition);
                }
            }

            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                group = groupPosition;
                child = childPosition;
                // Only children of groups 0 and 4 lead anywhere: a loading dialog is shown first,
                // and goToActivityRunnable opens the screen 200 ms later.
                if (group == 0) {
                    navigating = true;
                    showMyProgressDialogUI(R.string.bt_loading, false);
                    uiHandler.postDelayed(goToActivityRunnable, 200);
                } else if (group == 4) {
                    navigating = true;
                    showMyProgressDialogUI(R.string.bt_loading, false);
                    uiHandler.postDelayed(goToActivityRunnable, 200);
                }
            }
        });
    }

    /**
     * Maps the stored group and child to a screen. In group 0, children 0 and 3 select channel A
     * (index 0) and child 1 selects channel B (index 1). For these, that channel's address map is
     * loaded from CModBus.channelAddressMaps into PtApplication.Map_Address before the screen
     * opens, while child 2 leaves the channel as it was. The child also indexes
     * transmitterMenuActivities, so child 1 opens entry 1.
     */
    private Runnable goToActivityRunnable = new Runnable() {
        @Override
        public void run() {
            if (group == 0) {
                if (child == 0) {
                    PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
                    PtApplication.currentChannel = 0;
                    // get data in Hash map of current channel
                    PtApplication.Map_Address = (HashMap) CModBus.channelAddressMaps.get(PtApplication.currentChannel);

                    goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", DeviceLookupTables.transmitterMenuActivities[child], false);
                } else if (child == 1) {
                    PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_B;
                    PtApplication.currentChannel = 1;
                    // get data in Hash map of current channel
                    PtApplication.Map_Address = (HashMap) CModBus.channelAddressMaps.get(PtApplication.currentChannel);

                    goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", DeviceLookupTables.transmitterMenuActivities[child], false);
                } else if (child == 2) {
                    goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", DeviceLookupTables.transmitterMenuActivities[child], false);
                } else if (child == 3) {
                    PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
                    PtApplication.currentChannel = 0;
                    // get data in Hash map of current channel
                    PtApplication.Map_Address = (HashMap) CModBus.channelAddressMaps.get(PtApplication.currentChannel);

                    goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", DeviceLookupTables.transmitterMenuActivities[child], false);
                }
            } else if (group == 4) {
                // Help children index helpActivities; the last argument is true here, while every
                // other menu navigation passes false.
                goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", DeviceLookupTables.helpActivities[child], true);
            }
        }
    };

    @Override
    protected void slideTransmitter() {

    }

    @Override
    protected void setupBroadCastReceiver() {

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void isAlertDialogOkClick() {
        // Closes the time-check dialog only while the sync notice is pending, and clears that
        // notice.
        if (PtApplication.showSyncTime) {
            PtApplication.showSyncTime = false;
            dismissTimeCheckDialog();
        }
    }

    @Override
    protected void isAlertDialogMeterUpdateClick() {
        // Closing the update dialog clears both update flags, then shows the sync dialog that
        // setupViews held back.
        PtApplication.showUpdateMeter = false;
        isShowUpdateMeterDialog = false;

        if (PtApplication.showSyncTime) {
            dismissTimeCheckDialog();
            showAlertDialogTimeSync(mContext, PtApplication.currentSecond, PtApplication.meterSecond);
            PtApplication.showSyncTime = false;
        }
    }

    @Override
    protected void setupSlideMenu() {

    }

    @Override
    protected void setDisableUI() {

    }

    @Override
    protected void setCurrentClassName() {
        currentClassName = this.getClass().getSimpleName();
    }

    @Override
    protected void prepareForFinish(byte mCase, byte delayTime) {

    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Back is always consumed (returns false): while navigating it does nothing, otherwise it
        // acts like the on-screen back button.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (navigating)
                return false;
            if (PtApplication.isOnLineMode)
                showAlertDisconnect(mContext);
            else
                clickBackButtonToList();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void dismissTimeCheckDialog() {
        // Does nothing when no dialog is open; nulling the field makes later calls skip it.
        if (dialogTimeCheck != null) {
            dialogTimeCheck.dismissWithFlag(true);
            dialogTimeCheck = null;
        }
    }

    @Override
    protected void timeSetClick() {
        // Opens the system date settings; isAutoRead makes doResume show the sync dialog again
        // when the user returns.
        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
        isAutoRead = true;
    }

    @Override
    protected void timeSyncClick() {
        LogUtil.error("MainMenuActivity", "deviceTime timeSyncClick------------------", false);
        // Writes the phone time to the meter only when connected; offline the tap does nothing.
        if (PtApplication.isOnLineMode) {
            PtApplication.currentSecond = System.currentTimeMillis();
            String dt = UIUtils.formatDateWithSeconds(PtApplication.currentSecond);
            LogUtil.error("MainMenuActivity", "deviceTime dt = " + dt, false);
            // Formats the time with seconds, then turns that text into the char array the
            // device-time write takes.
            char[] write = UIUtils.parseDateTimeToBytes(dt);
            dismissTimeCheckDialog();
            writeSettingDeviceTime(write);
        }
    }

    private void registerReceiver() {
        // The flag stops a second registration on later resumes.
        if (!isRegisterReceiver) {
            if (PtApplication.isOnLineMode) {
                IntentFilter iF = new IntentFilter();
                iF.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
                iF.addAction("ACTION_BLUETOOTH_DISCONNECT");
                iF.addAction("ACTION_BLUETOOTH_WRITE_DATA");

                registerBroadcastReceiver(bluetoothReceiver, iF);
                isRegisterReceiver = true;
            }
        }
    }

    private void unregisterReceiver() {
        if (isRegisterReceiver) {
            // The flag is cleared first, so a repeated call does not unregister twice.
            isRegisterReceiver = false;
            unregisterReceiver(bluetoothReceiver);
        }
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_menu);
    }

    @Override
    protected void doDestroy() {
        // Closes dialogs and drops the receiver, so no broadcast reaches this screen after
        // destroy.
        dismissMyProgressDialogUI();
        dismissTimeCheckDialog();
        unregisterReceiver();
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Losing the pairing or the link closes open dialogs and shows the Bluetooth error
            // alert.
            if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
                dismissMyProgressDialog();
                dismissTimeCheckDialog();
                showAlertBluetoothError(mContext);
            } else if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                // Status 128 counts as a successful write; any other status shows the error text,
                // if there is any. Both checks run only when writeStep is 3.
                short method = PtApplication.Bt_Status.getPacket().getStatus();
                if (writeStep == 3) {
                    if (method == 128) {
                        // 18 is the device time write
                        if (sendWriteType == 18) {
                            // After a successful time write, the phone time just sent becomes the
                            // stored meter time.
                            PtApplication.meterSecond = PtApplication.currentSecond;
                        }
                    } else {
                        if (PtApplication.Bt_Status.getErrorMessage() != null
                                && PtApplication.Bt_Status.getErrorMessage().length() > 0) {
                            showAlertDialogBlueReceiveDataError(mContext,
                                    PtApplication.Bt_Status.getErrorMessage());
                        }
                    }
                }
                // A write count of 0 ends the write: for a time write (type 18) the dialogs close,
                // and the write array is cleared in every case.
                if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                    if (sendWriteType == 18) {
                        dismissMyProgressDialog();
                        dismissTimeCheckDialog();
                    }
                    clearWriteArray();
                }
            }
        }
    };

    /**
     * Used only for postDelayed; handleMessage adds no behavior of its own.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
