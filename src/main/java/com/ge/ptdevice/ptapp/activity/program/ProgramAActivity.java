/*
 * Runs the channel A programming screen. Four pager pages (pipe, fluid, transducers, placement)
 * collect settings, which are validated and then written to a device over Bluetooth, while the
 * placement page keeps reading signal values back. A write goes through staged replies tracked by
 * writeStep in the base class: login step one, login step two, the variable writes, then logout.
 * The broadcast receiver moves between these stages and, at step 4, branches on sendWriteType to
 * choose what follows. Reads go through prepareReadArray and continueRead, and sendReadType picks
 * how each reply is stored. Most write paths first stop the polling runnable and wait for
 * readSignalComplete before a handler message starts the login; offline mode edits the shared
 * channel objects directly.
 */
package com.ge.ptdevice.ptapp.activity.program;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogSoundSpeedSet;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogSpacingNum;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogVelocitySet;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.fluid.ChannelTransducersFragment;
import app.fluid.FluidFragment;
import app.fluid.PipeFragment;
import app.fluid.PlacementFragment;
import app.menu.ErrorLimitAdapter;
import app.menu.FragmentListPagerAdapter;
import app.menu.SlideMenuAdapter;
import app.protocol.ByteUtils;

import callback.DialogCallback;

import dialogs2.AlertDialogHelper;
import dialogs2.CustomProgressDialog;
import dialogs2.SavePresetsDialog;

import flowmeter.config.PathGeometry;

import signal.ChannelDiagnostics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ProgramAActivity extends BluetoothBaseActivity implements
        DialogCallback, BluetoothBaseActivity.UnitWriteListener {
    static final String TAG = "ProgramAActivity";
    TextView tv_content1, tv_content2, tv_onlineMode;
    Button btn_copy, btn_add_log, btn_go_to_measure, btn_save, btn_presets;
    ImageButton imgBtn_quick_menu;
    MySlidemenu mySlidemenu;
    RelativeLayout rl_deviceInfo;
    ExpandableListView ex_list;
    SlideMenuAdapter adapter;
    ViewPager v_pager;
    FragmentListPagerAdapter pagerAdapter;
    TextView[] tv_tab_title;
    View[] view_tab_line;
    MySwitchView sw_ch_enable;
    /**
     * Set by setSearchingData from the reply for register 1792. While true, refreshSearchingStatus
     * runs the placement search animation and refreshSignalStatus hides the status icons instead
     * of showing signal values.
     */
    private boolean isShowSearching;
    /**
     * Channel enable value, 0 or 1. It comes from the switch listener or from the current channel
     * in getActivityChannelEnableData, which also sets isEnable to true exactly when this is 1.
     */
    int ch_enable;
    boolean isEnable;
    RelativeLayout rl_limit_error;
    ImageView iv_close;
    ImageView iv_warn;
    ListView lv_error_input_list;
    ErrorLimitAdapter listErrorLimitAdapter;
    /**
     * Set by getFragmentSendArray when the fluid page reports an invalid sound speed range.
     * goToMeasure, clickWriteToSaveCurrent, click_Signal and sendChannelVariable check it and skip
     * the login or navigation while it is true.
     */
    boolean isMinSSOverMaxSS;
    /**
     * Set by copyOnline. While it is true the switch listener does not send a write, so refreshing
     * the switch from the copied channel B data causes no device write. The write paths reset it
     * after they refresh the switch themselves.
     */
    private boolean isChCopy;
    /**
     * Set by readyForWritePlacementSpAddress. postRunnableGetSignal schedules a poll only once
     * this is true, so polling does not start until some write or refresh path has run.
     */
    private boolean clickSignalTest;
    /**
     * False while a polling read of type 81 is in flight. Write paths poll this flag before
     * posting their handler message, so a write never starts in the middle of a signal read.
     * Several reset paths force it back to true.
     */
    private boolean readSignalComplete = true;
    /**
     * True between readyForWritePlacementSpAddress and cancelForWritePlacementSpAddress. When a
     * type 81 read finishes while this is true, polling is not re-posted, which leaves the link
     * free for the pending write.
     */
    private boolean writeSignal;
    /**
     * Guards the switch listener. While true, a switch change caused by code rather than by the
     * user (setup, activity result, the type 3 write result) does not trigger sendSw_ch_enable.
     */
    private boolean isInitChEnable = true;
    boolean showUnitOption;
    /**
     * Message built for the input-check dialog: the first invalid item's label plus the
     * invalid-number text, and the over-limit text after a newline. It is kept so showLimitError
     * can show it again.
     */
    String content = "";
    /**
     * Last value read for register 9260 or 10284; used to prefill the sound speed dialog each time
     * it opens.
     */
    private float dataSoundSpeedSp;
    /**
     * Last value read for register 9256 or 10280; used to prefill the velocity dialog each time it
     * opens.
     */
    private float dataMinimumFlow;
    /**
     * Read-type choice from onFluidTempTypeSelect, passed to parseFluidTemperature for each reply
     * while sendReadType is 101.
     */
    private int fluidTempType;
    /**
     * Holds exactly the two keys 9882 and 9920. Each reply in refreshSignal is passed to
     * applyDeviceBytes with this map, and refreshSignalStatus reads both keys back. If either
     * entry were removed, get would return null there.
     */
    public SparseArray<ChannelDiagnostics> sparseArrayPlacement = new SparseArray<ChannelDiagnostics>() {
        {
            put(9882, new ChannelDiagnostics());
            put(9920, new ChannelDiagnostics());
        }
    };
    /**
     * This dialog and the next two are created on first use and then reused. Each has a type 3x
     * write (32, 30, 33) whose step 4 result dismisses it.
     */
    DialogVelocitySet dialogVelocitySet;
    DialogSpacingNum dialogSpacingNum;
    DialogSoundSpeedSet dialogSoundSpeedSet;
    /**
     * Filled by decoding the file list that arrives while sendReadType is 87.
     */
    ArrayList<BasePtFile> arrayPresetsList;
    /**
     * Not null only while the write-file error dialog exists. showAlertWriteFileError checks it so
     * a second error does not stack another dialog.
     */
    AlertDialogHelper alertDialog;
    SavePresetsDialog dialogSavePresets;
    /**
     * Receives every Bluetooth broadcast this screen registers for and advances the write and read
     * state machines. Nothing is processed when isReceiverBluetoothObjectNull reports true.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isReceiverBluetoothObjectNull()) {
                return;
            }
            // Status of the latest packet, read once per broadcast. Throughout this receiver a
            // status of 128 takes the success path and any other value the failure path.
            short rspCode = PtApplication.Bt_Status.getPacket().getStatus();
            if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                // Reply to login step one. On success the second login step is sent; on failure
                // the error flags are set, logout is sent and an alert is shown, so no variable is
                // written.
                if (writeStep == 1) {
                    if (rspCode == 128) {
                        writeLoginError = false;
                        sendLoginStepTwo();
                    } else {
                        writeLoginError = true;
                        writeError = true;
                        sendLogoutStep();
                        showAlertDialogBlueReceiveDataError(mContext,
                                getResources().getString(R.string.dlg_msg_can_not_login));
                    }
                } else if (writeStep == 2) {
                    // Reply to login step two. On success, the write count is set to the size of
                    // the write list before the item at writeChObjectIndex is sent, so the step 3
                    // handler can tell when the last item has been answered.
                    if (rspCode == 128) {
                        writeLoginError = false;
                        writeFirstData = true;
                        LogUtil.error(TAG, "BluetoothProtocol.WRITE_LOGIN_IN_OPEN arrayWriteChObject.size() = " + arrayWriteChObject.size(), false);
                        LogUtil.error(TAG, "BluetoothProtocol.WRITE_LOGIN_IN_OPEN writeChObjectIndex = " + writeChObjectIndex, false);
                        PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                        sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                    } else {
                        writeLoginError = true;
                        writeError = true;
                        showAlertDialogBlueReceiveDataError(mContext,
                                getResources().getString(R.string.dlg_msg_can_not_login));
                        sendLogoutStep();
                    }
                } else if (writeStep == 3) {//发送写入命令后
                    // A write count of zero marks the reply to the final item. On failure the
                    // error is reported by write type: types 1, 2, 30, 31, 32, 33 and 37 are
                    // variable writes reported per item, and type 3 is the channel enable write.
                    // Logout and clearing writeSignal happen in both cases.
                    if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                        if (rspCode != 128) {
                            dismissMyProgressDialog();
                            if (sendWriteType == 1
                                    || sendWriteType == 33
                                    || sendWriteType == 32
                                    || sendWriteType == 31
                                    || sendWriteType == 2
                                    || sendWriteType == 30
                                    || sendWriteType == 37) {
                                dealWithWriteVariableErrorInfo(writeChObjectIndex);
                            } else if (sendWriteType == 3) {
                                dealWithWriteVariableChEnableError();
                            }
                            // The measure button disables itself on click, so each failed path has
                            // to make it clickable again.
                            btn_go_to_measure.setClickable(true);
                        }
                        sendLogoutStep();
                        cancelForWritePlacementSpAddress();
                    } else { // >0
                        // Items remain. On success the next item is sent through continueWrite; on
                        // failure the rest of the list is dropped and the session logs out.
                        if (rspCode == 128) {
                            if (sendWriteType == 0) {
                                // For a type 0 unit write, the reply's address is used as the
                                // channel and the value of the item just written becomes that
                                // channel's measure unit, before the next item goes out.
                                int ch = PtApplication.Bt_Status.getPacket().getAddress();
                                DataParam dp = arrayWriteChObject.get(writeChObjectIndex);
                                int value = dp.getIntValue();
                                PtApplication.EvLogic.updateMeasureUnit(ch, value);
                            }
                            continueWrite();
                        } else {
                            if (sendWriteType == 1
                                    || sendWriteType == 33
                                    || sendWriteType == 32
                                    || sendWriteType == 31
                                    || sendWriteType == 2
                                    || sendWriteType == 30
                                    || sendWriteType == 37) {
                                dealWithWriteVariableErrorInfo(writeChObjectIndex);
                            } else if (sendWriteType == 3) {
                                dealWithWriteVariableChEnableError();
                            }
                            btn_go_to_measure.setClickable(true);
                            sendLogoutStep();
                            cancelForWritePlacementSpAddress();
                        }
                    }
                } else if (writeStep == 4) {
                    // Step 4 finishes the session, and sendWriteType chooses the follow-up. For
                    // type 1 (go to measure), the measure edit screen opens only when every item
                    // was answered and no write failed; either way the lists are cleared and the
                    // progress dialog closes.
                    LogUtil.error(TAG, "sendWriteType = " + sendWriteType, false);
                    if (sendWriteType == 1) {
                        if (PtApplication.My_BlueTooth.getWriteCount() == 0
                                && !writeError) {
                            goToMeasureEditActivity("ACTION_OTHER_TO_MEASURE_EDIT");
                        }
                        clearWriteArray();
                        dismissMyProgressDialog();
                    } else if (sendWriteType == 2) {
                        clearWriteArray();
                        dismissMyProgressDialog();
                        setPlacementFirstTraver(false);
                        prepareReadArray((byte) 81);
                    } else if (sendWriteType == 37) {
                        clearWriteArray();
                        dismissMyProgressDialog();
                        if (isPrepareActivityFinish && !writeError) {
                            slideGoToActivity(ProgramAActivity.this);
                        } else {
                            setPlacementFirstTraver(false);
                            prepareReadArray((byte) 81);
                        }
                    } else if (sendWriteType == 31) {
                        clearWriteArray();
                        dismissMyProgressDialog();
                        prepareReadArray((byte) 81);
                    } else if (sendWriteType == 33) {
                        dialogSoundSpeedSet.dismiss();
                        clearWriteArray();
                        dismissMyProgressDialog();
                        prepareReadArray((byte) 81);
                    } else if (sendWriteType == 30) {
                        dialogSpacingNum.dismiss();
                        clearWriteArray();
                        dismissMyProgressDialog();
                        prepareReadArray((byte) 81);
                    } else if (sendWriteType == 32) {
                        dialogVelocitySet.dismiss();
                        clearWriteArray();
                        dismissMyProgressDialog();
                        prepareReadArray((byte) 81);
                    } else if (sendWriteType == 0) {
                        clearWriteArray();
                        dismissMyProgressDialog();
                        showMyProgressDialog(R.string.bt_get_default_file);
                        setArrayMeasureUnitName();
                        PtApplication.My_BlueTooth.requestDefaultFile();
                    } else if (sendWriteType == 3) {
                        PtApplication.Pt_Current_Channel.setEnable(ch_enable);
                        PtApplication.Map_Address_Data.put(
                                (short) 8448,
                                ByteUtils.longToBytes(ch_enable));
                        getActivityChannelEnableData();
                        setSw_ch_enable();
                        isInitChEnable = false;
                        setActivityUIEnable_Disable(isEnable);
                        setPagerUIAllEnable_Disable(isEnable);
                        clearWriteArray();
                        delayDismissMyProgressDialog();
                        // Reading restarts only when the channel was enabled and the placement
                        // page is showing; a disabled channel leaves polling stopped.
                        if (isEnable) {
                            if (currentPageIndex == 3) {
                                cancelForWritePlacementSpAddress();
                                prepareReadArray((byte) 81);
                            }
                        }
                    } else {
                        clearWriteArray();
                        dismissMyProgressDialog();
                    }
                    if (writeFirstData) {
                        writeFirstData = false;
                    }
                    // The step 4 status decides the login error flag for the next session; a
                    // successful logout also clears the logout error flag.
                    if (rspCode == 128) {
                        writeLoginError = false;
                        writeLogOutError = false;
                    } else {
                        writeLoginError = true;
                    }
                } else if (writeStep == 5) {
                    dismissMyProgressDialog();
                    clearWriteArray();
                    cancelForWritePlacementSpAddress();
                    setPlacementFirstTraver(false);
                }
            } else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) {
                if (rspCode == 128) {
                    int registerId = PtApplication.Bt_Status.getPacket().getAddress();
                    byte[] byteData = PtApplication.Bt_Status.getPacket().getData();
                    if (sendReadType == 81) {
                        dealWithReadData((short) registerId, byteData);
                    } else if (sendReadType == 83) {
                        PtApplication.EvLogic.handleVariableData(registerId, byteData);
                    } else if (sendReadType == 96) {
                        PtApplication.EvLogic.handleFileData(registerId, byteData);
                    } else if (sendReadType == 101) {
                        PtApplication.EvLogic.parseFluidTemperature(fluidTempType, registerId, byteData);
                    }
                }
                // continueRead returns false once the read list is used up, and only then does the
                // read type's completion step run.
                boolean hasNext = continueRead();
                if (!hasNext) {
                    // End of a type 81 pass: refresh the icons and search state, mark the read
                    // complete, and re-post the next poll unless a write is waiting (writeSignal).
                    // For example, with writeSignal true the poll stays off until a write path
                    // posts it again.
                    if (sendReadType == 81) {
                        refreshSignalStatus();
                        refreshSearchingStatus();
                        clearReadArray();
                        removeRunnableGetSignal();
                        readSignalComplete = true;
                        if (!writeSignal) {
                            postRunnableGetSignal();
                        }
                    } else if (sendReadType == 83) {
                        clearReadArray();
                        prepareReadArray((byte) 96);
                    } else if (sendReadType == 96) {
                        clearReadArray();
                        clearWriteArray();
                        dismissMyProgressDialog();
                        if (clickSignalTest) {
                            if (!isLoop) {
                                isLoop = true;
                            }
                        }
                        if (currentPageIndex == 3) {//placement
                            cancelForWritePlacementSpAddress();
                            postRunnableGetSignal();
                            PlacementFragment placementFragment = (PlacementFragment) fragments
                                    .get(currentPageIndex);
                            placementFragment.isFirstTraverseSel = false;
                        }
                    } else if (sendReadType == 101) {
                        clearReadArray();
                        if (currentPageIndex == 1) {
                            FluidFragment fluidFragment = (FluidFragment) fragments.get(currentPageIndex);
                            fluidFragment.setTemperature(PtApplication.Pt_Current_Channel.getFluid().getFluidTemp());
                            fluidFragment.refreshTemperatureEdit();
                            fluidFragment.applyFluidValue(PtApplication.Pt_Current_Channel.getFluid().getChannelCount(), String.valueOf(fluidFragment.getTemperature()));
                            fluidFragment.setReady(false);
                        } else {
                            ((FluidFragment) fragments.get(1)).setReady(false);
                        }
                        dismissMyProgressDialog();
                    }
                }
            } else if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
                dismissMyProgressDialog();
                showAlertBluetoothError(mContext);
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {
                isLoop = false;
                setAllChangePageContent();//设置所有页面需要显示的值
                prepareReadArray((byte) 83);
            } else if (action.equals("ACTION_BLUETOOTH_WRITE_FILE_DATA")) {
                if (!PtApplication.Bt_Status.getPacket().getFileConnection().isValid()) {
                    dismissMyProgressDialog();
                    if (rspCode != 128) {
                        showAlertWriteFileError(PtApplication.Bt_Status.getErrorMessage());
                    }
                } else if (rspCode != 128) {
                    showAlertWriteFileError(PtApplication.Bt_Status.getErrorMessage());
                }
                dismissDialogSavePresets();
                isLoop = true;
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA")) {
                if (rspCode == 128) {
                    // 获取presets文件信息
                    if (sendReadType == 87
                            && !PtApplication.Bt_Status.getPacket().getFileConnection().isValid()) {
                        byte[] byteData = PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList();
                        arrayPresetsList = FileUtils.decodePtXMLByBinary(byteData);
                        isLoop = true;
                        clearReadArray();
                        dismissMyProgressDialog();
                    }
                } else {
                    isLoop = true;
                    clearReadArray();
                    dismissMyProgressDialog();
                }

            }
        }

    };
    /**
     * Created in initReadSignal; the post and remove calls below check it for null, so polling
     * cannot start before initData.
     */
    private Handler handlerTaskForGetSignal;

    /**
     * Handler message that runStopGetSignal sends once the read list is empty.
     */
    private int taskType = -1;
    /**
     * Checks every 100 ms, under the read list's lock, whether any read is still queued, and only
     * then sends taskType. This holds back work such as the online copy until the reads in flight
     * have drained.
     */
    private Runnable runStopGetSignal = new Runnable() {
        @Override
        public void run() {
            synchronized (arrayReadChObject) {
                if (arrayReadChObject.size() == 0) {
                    handler.sendEmptyMessage(taskType);
                } else {
                    handler.postDelayed(runStopGetSignal, 100);
                }
            }
        }
    };
    /**
     * Dispatches the deferred actions. Cases 0 and 2 to 7 set sendWriteType and start the login
     * handshake: 0 sends the page values as type 2, 2 the enable switch as type 3, 3 to 6 the
     * single dialog values as types 32, 31, 33 and 30, and 7 a unit write as type 0. The other
     * cases navigate, refresh after a copy, or re-run checks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.error(TAG, "handler message 0----", false);
                    if (isChCopy) {
                        getActivityChannelEnableData();
                        setSw_ch_enable();
                        isChCopy = false;
                    }
                    LogUtil.error(TAG, "enter arrayWrite size---" + arrayWriteChObject.size(), false);
                    sendWriteType = 2;
                    sendLoginStepOne();
                    break;
                case 1:
                    LogUtil.error(TAG, "handler message 1----", false);
                    finish();
                    goToTopActivityThroughMenu(
                            "ACTION_GO_TO_OTHER_ACTIVITY",
                            MeasureActivity.class, false);
                    break;
                case 2:
                    LogUtil.error(TAG, "handler message 2----", false);
                    TypedMeasureValue tmv = new DataParam();
                    // The switch's tag is the register short that bindAddress stored, so the write
                    // goes to the register mapped under key 1; the value type is 0 and the value
                    // is ch_enable.
                    tmv.setId((Short) sw_ch_enable.getTag());
                    tmv.setValueType((byte) 0);
                    tmv.setIntValue(ch_enable);
                    ArrayList list = new ArrayList<>();
                    list.add(tmv);
                    sendWriteItemWithNoGoToMeasure(list,
                            (byte) 3);
                    break;
                case 3:
                    LogUtil.error(TAG, "handler message 3----", false);
                    sendWriteType = 32;
                    sendLoginStepOne();
                    break;
                case 4:
                    LogUtil.error(TAG, "handler message 4----", false);
                    sendWriteType = 31;
                    sendLoginStepOne();
                    break;
                case 5:
                    LogUtil.error(TAG, "handler message 5----", false);
                    sendWriteType = 33;
                    sendLoginStepOne();
                    break;
                case 6:
                    LogUtil.error(TAG, "handler message 6----", false);
                    sendWriteType = 30;
                    sendLoginStepOne();
                    break;
                case 7:
                    LogUtil.error(TAG, "handler message 7----", false);
                    sendWriteType = 0;
                    sendLoginStepOne();
                    break;
                case 8:
                    LogUtil.error(TAG, "handler message 8----", false);
                    if (isChCopy) {
                        getActivityChannelEnableData();
                        setSw_ch_enable();
                        setActivityUIEnable_Disable(isEnable);
                        isChCopy = false;
                    }
                    dismissMyProgressDialog();
                    break;
                case 9:
                    LogUtil.error(TAG, "handler message 9----", false);
                    click_Signal();
                    break;
                case 10:
                    LogUtil.error(TAG, "handler message 10----", false);
                    // Case 10 and case 11 only delay: after 10 seconds they trigger case 8 and
                    // case 9.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(8);
                        }
                    }, 10000L);
                    break;
                case 11:
                    LogUtil.error(TAG, "handler message 11----", false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(9);
                        }
                    }, 10000L);
                    break;
                case 12:
                    LogUtil.error(TAG, "handler message 12----", false);
                    LogUtil.error(TAG, "read signal stop----", false);
                    sendChannelVariable();
                    break;
                case 13:
                    LogUtil.error(TAG, "handler message 13----", false);
                    LogUtil.error(TAG, "enter read signal stop ----", false);
                    // Online copy: channel A takes channel B's data with isChCopy set, then the
                    // new values are validated and written through sendChannelVariable.
                    copyOnline();
                    sendChannelVariable();
                    break;
                case 14:
                    LogUtil.error(TAG, "handler message 14----", false);
                    copyOffline();
                    cancelForWritePlacementSpAddress();
                    postRunnableGetSignal();
                    dismissMyProgressDialog();
                    break;
                case 15:
                    goToMeasure();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One polling tick. It starts a type 81 read only while looping and only when no other read
     * type is active (sendReadType of -1, the value initReadSignal sets), and it marks the signal
     * read as running so writes wait for it.
     */
    private Runnable runnableGetSignal = new Runnable() {
        @Override
        public void run() {
            if (isLoop) {
                if (sendReadType == -1) {
                    readSignalComplete = false;
                    prepareReadArray((byte) 81);
                }
            }
        }
    };

    /**
     * Ties the enable switch to the register held under key 1 in the address map; case 2 of the
     * handler reads the tag back as a Short.
     */
    private void bindAddress() {
        sw_ch_enable.setTag(PtApplication.Map_Address.get((short) 1));

    }

    /**
     * 离线
     */
    private void copyOffline() {
        PtApplication.Pt_Channel_A = (PtChannel) PtApplication.Pt_Channel_B
                .clone();
        PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
        PtApplication.Pt_Pro_Opt.getInstance().setChannelAUnits(PtApplication.Pt_Pro_Opt.getInstance().getChannelBUnits());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelADisplay(PtApplication.Pt_Pro_Opt.getInstance().getChannelBDisplay());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelALogging(PtApplication.Pt_Pro_Opt.getInstance().getChannelBLogging());
        getActivityChannelEnableData();
        setSw_ch_enable();
        setActivityUIEnable_Disable(isEnable);
        setPagerUIAllEnable_Disable(isEnable);
        setAllChangePageContent();
    }

    /**
     * 在线
     */
    private void copyOnline() {
        PtApplication.Pt_Channel_A = (PtChannel) PtApplication.Pt_Channel_B
                .clone();
        PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
        PtApplication.Pt_Pro_Opt.getInstance().setChannelAUnits(PtApplication.Pt_Pro_Opt.getInstance().getChannelBUnits());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelADisplay(PtApplication.Pt_Pro_Opt.getInstance().getChannelBDisplay());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelALogging(PtApplication.Pt_Pro_Opt.getInstance().getChannelBLogging());
        isChCopy = true;
        getActivityChannelEnableData();
        setSw_ch_enable();
        setActivityUIEnable_Disable(isEnable);
        setAllChangePageContent();
    }

    /**
     * Only type 81 replies are applied here; the receiver routes the other read types elsewhere.
     */
    private void dealWithReadData(short address, byte[] value) {
        if (sendReadType == 81) {
            refreshSignal(address, value);
        }
    }

    private void dismissAlertWriteFileError() {
        alertDialog.dismiss();
        alertDialog = null;
    }

    private void dismissDialogSavePresets() {
        if (dialogSavePresets != null) {
            dialogSavePresets.dismiss();
        }
    }

    /**
     * Falls back to channel A when no channel is current, then reads the enable value into
     * ch_enable and isEnable. Any page that uses ch_enable later depends on this having run.
     */
    private void getActivityChannelEnableData() {
        if (PtApplication.Pt_Current_Channel == null) {
            PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
        }
        ch_enable = PtApplication.Pt_Current_Channel.getEnable();
        if (ch_enable == 1) {
            isEnable = true;
        } else {
            isEnable = false;
        }
    }

    /**
     * Validates the four pages and prepares the write. An empty returned map means no input error,
     * and arrayWriteChObject then holds the items to write, which may be none. A non-empty map
     * holds errors under key 0 (invalid) and key 1 (over limit). In string mode the pages fill
     * mapFragmentArray and the write list is built from it with no validation step, so the map
     * stays empty.
     */
    private HashMap<Byte, ArrayList<DataParam>> getFragmentSendArray() {
        LogUtil.error(TAG, "enter getFragmentSendArray enter count ---", false);
        HashMap<Byte, ArrayList<DataParam>> map = new HashMap<>();
        // Both holders are reset on every call, so items from an earlier attempt cannot be written
        // again.
        if (arrayWriteChObject == null) {
            arrayWriteChObject = new ArrayList<>();
        } else {
            arrayWriteChObject.clear();
        }
        if (mapFragmentWriteArray == null) {
            mapFragmentWriteArray = new HashMap<>();
        } else {
            mapFragmentWriteArray.clear();
        }
        // Fixed page order from setupFragments: 0 pipe, 1 fluid, 2 transducers, 3 placement.
        // Reordering there breaks these casts.
        PipeFragment pipe = (PipeFragment) fragments.get(0);
        FluidFragment fluid = (FluidFragment) fragments.get(1);
        ChannelTransducersFragment transducers = (ChannelTransducersFragment) fragments.get(2);
        PlacementFragment placement = (PlacementFragment) fragments.get(3);
        //写入整个对象转string
        if (BluetoothBaseActivity.isSendWriteArrayByString) {
            pipe.saveChannelData(mapFragmentArray);
            fluid.putFluidData(mapFragmentArray);
            transducers.collectSettings(mapFragmentArray);
            placement.collectSettings(mapFragmentArray);
            arrayWriteChObject.addAll(getSendArray(transUI_Tag_To_WriteObject()));
        } else {
            // Only visible pages contribute error items to this list. The placement page records
            // its details into mapFragmentWriteArray but adds nothing to the list.
            ArrayList<DataParam> list = new ArrayList<>();
            LogUtil.error(TAG, "pipeFragment.isVisibleAndInit = " + pipe.visible, false);
            LogUtil.error(TAG, "fluidFragment.isVisibleAndInit = " + fluid.visible, false);
            LogUtil.error(TAG, "transducersFragment.isVisibleAndInit = " + transducers.visible, false);
            LogUtil.error(TAG, "placementFragment.isVisibleAndInit = " + placement.visible, false);
            if (pipe.visible) {
                list.addAll(pipe.buildSaveData(mapFragmentWriteArray));
            }
            if (fluid.visible) {
                list.addAll(fluid.collectValidationMessages(mapFragmentWriteArray));
            }
            if (transducers.visible) {
                list.addAll(transducers.buildSettingsList(mapFragmentWriteArray));
            }
            if (placement.visible) {
                placement.collectDetails(mapFragmentWriteArray);
            }

            if (list.size() == 0) {
                ArrayList<DataParam> array = transUI_Array_To_WriteObject();
                list = getSendArray(array);
                // A false result from isSoundSpeedValid means the minimum sound speed exceeds the
                // maximum. In that case nothing is added to arrayWriteChObject, so callers see an
                // empty write list.
                boolean soundSpeedTag = !fluid.isSoundSpeedValid();
                if (soundSpeedTag) {
                    isMinSSOverMaxSS = true;
                    showMinSoundSpeedOverMaxSoundSpeedError();
                    btn_go_to_measure.setClickable(true);
                } else {
                    isMinSSOverMaxSS = false;
                    // The enable register 8448 is added before the page items, so every successful
                    // write sends the channel enable state too.
                    addChEnableWrite((short) 8448);
                    arrayWriteChObject.addAll(list);
                }
            } else {   //  math range
                // Both keys are present whenever there is any error, so callers treat a map size
                // above zero as failed validation and check each key's list. Each error goes under
                // the key given by getType; for example three items of types 0, 1 and 1 leave one
                // entry under key 0 and two under key 1.
                map.put((byte) 0, new ArrayList<DataParam>());
                map.put((byte) 1, new ArrayList<DataParam>());
                for (int i = 0; i < list.size(); i++) {
                    DataParam tmvo = list.get(i);
                    byte tmvoType = tmvo.getType();
                    ArrayList<DataParam> thisList = map.get(tmvoType);
                    thisList.add(tmvo);
                    map.put(tmvoType, thisList);
                }
            }

        }
        LogUtil.error(TAG, "enter getFragmentSendArray 4 arraywrite size---" + arrayWriteChObject.size(), false);
        return map;
    }

    /**
     * Requests the presets file list from the device.
     */
    private void getPresetsXMLFileList() {
        if (!PtApplication.isOnLineMode) {
            return;
        }
        showMyProgressDialog(R.string.bt_get_presets_file_list);
        sendReadType = 87;
        PtApplication.My_BlueTooth
                .readFileList((byte) 1);
    }

    /**
     * go to measure
     */
    private void goToMeasure() {
        if (PtApplication.isOnLineMode) {//online
            isLoop = false;
            isMinSSOverMaxSS = false;
            isExceededValue = false;
            HashMap<Byte, ArrayList<DataParam>> set = getFragmentSendArray();
            if (set.size() == 0) {
                LogUtil.error(TAG,
                        "click_Go_To_Measure arrayWriteChObject.size() = "
                                + arrayWriteChObject.size(), false);
                LogUtil.error(TAG, "click_Go_To_Measure size 0 isExceededValue = "
                        + isExceededValue, false);
                LogUtil.error(TAG, "click_Go_To_Measure size 0 isMinSSOverMaxSS = "
                        + isMinSSOverMaxSS, false);
                if (arrayWriteChObject.size() > 0) {
                    hideLimitWarnBtn();
                    removeRunnableGetSignal();
                    clearReadArray();
                    readSignalComplete = true;
                    sendWriteType = 1;
                    writeError = false;
                    if (!isMinSSOverMaxSS) {
                        sendLoginStepOne();
                    }
                } else {
                    if (!isMinSSOverMaxSS) {
                        goToMeasureEditActivity("ACTION_OTHER_TO_MEASURE_EDIT");
                    }
                }
            } else {
                // Message example: if key 0 holds items labelled A and B and key 1 is not empty,
                // the text is A, a space and the invalid-number string, then a newline and the
                // over-limit string. Only the first invalid label is named, and the over-limit
                // items are listed in the warning panel.
                content = "";
                if (set.containsKey((byte) 0)) {
                    ArrayList<DataParam> arrayList0 = set.get((byte) 0);
                    if (arrayList0.size() > 0) {
                        content = arrayList0
                                .get(0)
                                .getLabel()
                                + " "
                                + getResources().getString(
                                R.string.dlg_msg_input_invalid_number
                        );
                    }
                }
                if (set.containsKey((byte) 1)) {
                    ArrayList<DataParam> arrayList1 = set.get((byte) 1);
                    if (arrayList1.size() > 0) {
                        showLimitWarnBtn();
                        listErrorLimitAdapter.setData(arrayList1);
                        content = content
                                + "\n"
                                + getResources().getString(
                                R.string.dlg_msg_input_over_limit_number
                        );
                    } else {
                        hideLimitWarnBtn();
                    }
                }
                showAlertDialogInputNumberCheckError(mContext, content);
                // The click handler made the button unclickable; it stays disabled on the success
                // path until doResume or a failure path enables it again.
                btn_go_to_measure.setClickable(true);
            }
        } else {
            goToMeasureEditActivity("ACTION_OTHER_TO_MEASURE_EDIT");
        }
    }

    /**
     * Hides the warning icon and panel and clears isExceededValue, which showLimitWarnBtn sets.
     */
    private void hideLimitWarnBtn() {
        iv_warn.setVisibility(View.GONE);
        hideLimitWarnView();
        isExceededValue = false;
    }

    private void hideLimitWarnView() {
        rl_limit_error.setVisibility(View.GONE);
    }

    /**
     * Registers only once, and only in online mode; an offline screen receives none of these
     * broadcasts. The flag keeps doResume from registering twice.
     */
    private void registerReceiver() {
        if (!isRegisterReceiver) {
            if (!PtApplication.isOnLineMode) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
            filter.addAction("ACTION_BLUETOOTH_READ_DATA");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
            filter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
            filter.addAction("ACTION_BLUETOOTH_DISCONNECT");
            filter.addAction("ACTION_BLUETOOTH_WRITE_FILE_DATA");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
            registerBroadcastReceiver(mReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    /**
     * Validates and writes after a channel copy (handler messages 12 and 13). With no errors and
     * items present, a type 2 write starts unless the sound speed range is invalid. With no items,
     * or with errors, polling is re-posted when looping is off, so the placement page keeps
     * updating.
     */
    private void sendChannelVariable() {
        LogUtil.error(TAG, "sendChannelVariable getFragmentSendArray ", false);
        HashMap<Byte, ArrayList<DataParam>> set = getFragmentSendArray();
        LogUtil.error(TAG, "sendChannelVariable 1 ", false);
        if (set.size() == 0) {
            hideLimitWarnBtn();
            if (arrayWriteChObject.size() > 0) {
                LogUtil.error(TAG, "sendChannelVariable 2 ", false);
                if (isChCopy) {
                    getActivityChannelEnableData();
                    setSw_ch_enable();
                    isChCopy = false;
                }
                if (!isMinSSOverMaxSS) {
                    showMyProgressDialog(R.string.bt_writing_variable);
                    sendWriteType = 2;
                    sendLoginStepOne();
                } else {
                    LogUtil.error(TAG, "sendChannelVariable 3 ", false);
                    dismissMyProgressDialog();
                }
            } else {
                LogUtil.error(TAG, "sendChannelVariable 4 ", false);
                if (isChCopy) {
                    getActivityChannelEnableData();
                    setSw_ch_enable();
                    isChCopy = false;
                }
                setPlacementFirstTraver(false);
                dismissMyProgressDialog();
                if (!isMinSSOverMaxSS && !isLoop) {
                    cancelForWritePlacementSpAddress();
                    clearReadArray();
                    postRunnableGetSignal();
                }
            }
        } else {
            if (isChCopy) {
                getActivityChannelEnableData();
                setSw_ch_enable();
                isChCopy = false;
            }
            setPlacementFirstTraver(false);
            content = "";
            if (set.containsKey((byte) 0)) {
                ArrayList<DataParam> arrayList0 = set.get((byte) 0);
                if (arrayList0.size() > 0) {
                    content = arrayList0
                            .get(0)
                            .getLabel()
                            + " "
                            + getResources().getString(
                            R.string.dlg_msg_input_invalid_number
                    );
                }
            }
            if (set.containsKey((byte) 1)) {
                ArrayList<DataParam> arrayList1 = set.get((byte) 1);
                if (arrayList1.size() > 0) {
                    showLimitWarnBtn();
                    listErrorLimitAdapter.setData(arrayList1);
                    content = content
                            + "\n"
                            + getResources()
                            .getString(
                                    R.string.dlg_msg_input_over_limit_number
                            );
                } else {
                    hideLimitWarnBtn();
                }
            }
            if (!isLoop) {
                cancelForWritePlacementSpAddress();
                clearReadArray();
                postRunnableGetSignal();
            }
            dismissMyProgressDialog();
            showAlertDialogInputNumberCheckError(mContext, content);
        }
    }

    /**
     * Online, this blocks switch echoes, marks a write as pending, stops polling and checks every
     * second (first after one second) until the current signal read is done. It then sends handler
     * message 2 once; the done flag stops a second send if the runnable was queued twice. Offline,
     * the value is applied to the channel and the UI directly.
     */
    private void sendSw_ch_enable(boolean value) {
        if (PtApplication.isOnLineMode) {
            LogUtil.error(TAG, "sendSw_ch_enable -----------------", false);
            isInitChEnable = true;
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } else {
            PtApplication.Pt_Current_Channel.setEnable(ch_enable);
            getActivityChannelEnableData();
            setSw_ch_enable();
            setActivityUIEnable_Disable(isEnable);
            setPagerUIAllEnable_Disable(isEnable);
        }
    }

    /**
     * Measure, save, copy and log buttons follow the channel enable state; a disabled channel
     * cannot be saved or measured.
     */
    private void setActivityUIEnable_Disable(boolean isEnable) {
        btn_go_to_measure.setEnabled(isEnable);
        btn_save.setEnabled(isEnable);
        btn_copy.setEnabled(isEnable);
        btn_add_log.setEnabled(isEnable);
    }

    /**
     * @param index tab
     */
    private void setCurrentPage(int index) {
        // Selects the page, greys every tab title and hides every underline, then highlights the
        // chosen tab. The measure and log buttons appear only on the placement page (index 3).
        v_pager.setCurrentItem(index);
        for (int i = 0; i < tv_tab_title.length; i++) {
            tv_tab_title[i].setTextColor(Color.LTGRAY);
            view_tab_line[i].setVisibility(View.GONE);
        }
        view_tab_line[index].setVisibility(View.VISIBLE);
        tv_tab_title[index].setTextColor(Color.WHITE);
        if (index == 3) {
            btn_go_to_measure.setVisibility(View.VISIBLE);
            btn_add_log.setVisibility(View.VISIBLE);
        } else {
            btn_go_to_measure.setVisibility(View.GONE);
            btn_add_log.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the enable state from the current channel rather than from ch_enable, so the switch
     * shows the stored value even if the user's last toggle was not written.
     */
    private void setSw_ch_enable() {
        int enable = PtApplication.Pt_Current_Channel.getEnable();
        if (enable == 1) {
            sw_ch_enable.switchToRight();
        } else {
            sw_ch_enable.switchToLeft();
        }
    }

    private void setTv_onlineMode() {
        if (PtApplication.isOnLineMode) {
            tv_onlineMode.setText(R.string.ONLINE_MODE);
        } else {
            tv_onlineMode.setText(R.string.OFFLINE_MODE);
        }
    }

    /**
     * Page order here fixes the indices cast elsewhere. An offscreen limit of 3 with four pages
     * keeps every page attached, so the other pages' fields can be read while the user is on any
     * one of them.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        fragments.add(new PipeFragment());
        fragments.add(new FluidFragment());
        fragments.add(new ChannelTransducersFragment());
        fragments.add(new PlacementFragment());
        v_pager = findViewById(R.id.v_pager);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
                fragments);
        v_pager.setAdapter(pagerAdapter);
        v_pager.setOffscreenPageLimit(3);
        setCurrentPage(0);
    }

    /**
     * Shows one warning dialog with the device's message; its OK button dismisses it and clears
     * alertDialog so the next error can open a new one.
     */
    private void showAlertWriteFileError(String content) {
        if (alertDialog == null) {
            alertDialog = new AlertDialogHelper(mContext);
            alertDialog.showTextDialog(getResources().getString(R.string.dlg_title_warn),
                    content, getResources().getString(R.string.dlg_btn_ok), null);
            alertDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {

                @Override
                public void onPositive() {
                    dismissAlertWriteFileError();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Sets isExceededValue; the warning list itself opens only when the icon is tapped.
     */
    private void showLimitWarnBtn() {
        iv_warn.setVisibility(View.VISIBLE);
        isExceededValue = true;
    }

    private void showLimitWarnView() {
        rl_limit_error.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is created once. Its listener formats range errors from MapMaxMinValue, where
     * index 0 is the minimum and index 1 the maximum. Example: with range 1.0 to 5.0, an entry of
     * 6 fails the check and the message gets both bounds and the unit; an entry of 3 is written
     * through clickWriteSoundSpeedNum. Offline, setting does nothing.
     */
    private void signalSoundSpeedClick(String unit, short intUnit, short disPlaymode) {

        if (dialogSoundSpeedSet == null) {
            dialogSoundSpeedSet = new DialogSoundSpeedSet(mContext);
            dialogSoundSpeedSet.setListener(new DialogSoundSpeedSet.SoundSpeedListener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void inputError(short register, String unit) {
                    // Used when the dialog itself rejects the input. A register with no known
                    // range falls back to the plain invalid-number text.
                    String content = mContext.getResources().getString(
                            R.string.dlg_msg_spacing_num_error
                    );
                    if (PtApplication.MapMaxMinValue.containsKey(register)) {
                        float[] maxMin = PtApplication.MapMaxMinValue.get(register);
                        content = String.format(content, UIUtils.formatFloatFixed(maxMin[0], (byte) 1), UIUtils.formatFloatFixed(maxMin[1], (byte) 1), unit);
                    } else {
                        content = mContext.getResources().getString(
                                R.string.dlg_msg_input_invalid_number
                        );
                    }
                    showAlertDialogInputNumberCheckError(mContext, content);
                }

                @Override
                public void setting(float value, short register,
                                    String unit) {
                    // Looks up the register's range without a containsKey check, so every register
                    // this dialog sends must have an entry in MapMaxMinValue.
                    if (PtApplication.isOnLineMode) {
                        float[] maxMin = PtApplication.MapMaxMinValue.get(register);
                        if (value < maxMin[0] || value > maxMin[1]) {
                            String content = mContext.getResources().getString(
                                    R.string.dlg_msg_spacing_num_error
                            );
                            content = String.format(content, UIUtils.formatFloatFixed(maxMin[0], (byte) 1), UIUtils.formatFloatFixed(maxMin[1], (byte) 1), unit);
                            showAlertDialogInputNumberCheckError(mContext, content);
                        } else {
                            clickWriteSoundSpeedNum(value, register);
                        }
                    }
                }

            });
        }
        // Unit, display mode and the last read sound speed are set again on every open, so the
        // dialog shows fresh device values even though it is reused.
        dialogSoundSpeedSet.setUnitType(intUnit);
        dialogSoundSpeedSet.setDisplayMode(disPlaymode);
        dialogSoundSpeedSet.setUnitText(unit);
        dialogSoundSpeedSet.setSoundSpeed(dataSoundSpeedSp);
        dialogSoundSpeedSet.show();
    }

    /**
     * Same validation pattern as the sound speed dialog, but offline it stores the spacing in the
     * current channel and the placement page right away and closes the dialog, with no write.
     */
    private void signalSpacingClick(String unit, short intUnit) {

        if (dialogSpacingNum == null) {
            dialogSpacingNum = new DialogSpacingNum(mContext);
            dialogSpacingNum.setListener(new DialogSpacingNum.SpacingSettingListener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void inputError(short register, String unit) {
                    String content = mContext.getResources().getString(
                            R.string.dlg_msg_spacing_num_error
                    );
                    if (PtApplication.MapMaxMinValue.containsKey(register)) {
                        float[] maxMin = PtApplication.MapMaxMinValue.get(register);
                        content = String.format(content, UIUtils.formatFloatFixed(maxMin[0], (byte) 1), UIUtils.formatFloatFixed(maxMin[1], (byte) 1), unit);
                    } else {
                        content = mContext.getResources().getString(
                                R.string.dlg_msg_input_invalid_number
                        );
                    }
                    showAlertDialogInputNumberCheckError(mContext, content);
                }

                @Override
                public void setting(float value, short register,
                                    String unit) {
                    if (PtApplication.isOnLineMode) {
                        float[] maxMin = PtApplication.MapMaxMinValue.get(register);
                        if (value < maxMin[0] || value > maxMin[1]) {
                            String content = mContext.getResources().getString(
                                    R.string.dlg_msg_spacing_num_error
                            );
                            content = String.format(content, UIUtils.formatFloatFixed(maxMin[0], (byte) 1), UIUtils.formatFloatFixed(maxMin[1], (byte) 1), unit);
                            showAlertDialogInputNumberCheckError(mContext, content);
                        } else {
                            clickWriteSpacingNum(value, register);
                        }
                    } else {
                        dialogSpacingNum.dismiss();
                        PtApplication.Pt_Current_Channel.getPlacement().setTransducer_spacing(value);
                        PlacementFragment placementFragment = (PlacementFragment) fragments.get(3);
                        placementFragment.setTransducerSpacing(value);
                    }
                }

            });
        }
        dialogSpacingNum.setUnitType(intUnit);
        dialogSpacingNum.setUnitText(unit);
        // The prefill is always read from channel A, not from the current channel.
        dialogSpacingNum.setSpacing(PtApplication.Pt_Channel_A.getPlacement().getTransducer_spacing());
        dialogSpacingNum.show();
    }

    /**
     * Same pattern for the minimum flow cutoff; this dialog also offers zero flow, which writes
     * through clickWriteZeroFlow without a range check here.
     */
    private void signalVelocityClick(String unit, short intUnit, short intFlowUnit) {

        if (dialogVelocitySet == null) {
            dialogVelocitySet = new DialogVelocitySet(mContext);
            dialogVelocitySet.setListener(new DialogVelocitySet.VelocitySetListener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void inputError(short register, String unit) {
                    String content = mContext.getResources().getString(
                            R.string.dlg_msg_spacing_num_error
                    );
                    if (PtApplication.MapMaxMinValue.containsKey(register)) {
                        float[] maxMin = PtApplication.MapMaxMinValue.get(register);
                        content = String.format(content, UIUtils.formatFloatFixed(maxMin[0], (byte) 1), UIUtils.formatFloatFixed(maxMin[1], (byte) 1), unit);
                    } else {
                        content = mContext.getResources().getString(
                                R.string.dlg_msg_input_invalid_number
                        );
                    }
                    showAlertDialogInputNumberCheckError(mContext, content);
                }

                @Override
                public void setting(float value, short register,
                                    String unit) {
                    if (PtApplication.isOnLineMode) {
                        float[] maxMin = PtApplication.MapMaxMinValue.get(register);
                        if (value < maxMin[0] || value > maxMin[1]) {
                            String content = mContext.getResources().getString(
                                    R.string.dlg_msg_spacing_num_error
                            );
                            content = String.format(content, UIUtils.formatFloatFixed(maxMin[0], (byte) 1), UIUtils.formatFloatFixed(maxMin[1], (byte) 1), unit);
                            showAlertDialogInputNumberCheckError(mContext, content);
                        } else {
                            clickWriteVelocityNum(value, register);
                        }
                    }
                }

                @Override
                public void onZeroFlow(float value, short register) {
                    clickWriteZeroFlow(value, register);
                }

            });
        }
        dialogVelocitySet.setZeroFlowEnabled(true);
        dialogVelocitySet.setUnitCode(intUnit);
        dialogVelocitySet.setFlowUnitCode(intFlowUnit);
        dialogVelocitySet.setUnitText(unit);
        dialogVelocitySet.setVelocity(dataMinimumFlow);
        dialogVelocitySet.show();
    }

    /**
     * @param task handler message sent once no read is pending
     */
    private void stopGetSignalThread(final int task) {
        this.taskType = task;
        handler.postDelayed(runStopGetSignal, 100);
    }

    /**
     * Safe to call more than once, since the flag makes every call after the first do nothing.
     */
    private void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(mReceiver);
            // No reply reaches this screen any more, so a running signal read counts as ended.
            readSignalComplete = true;
        }
    }

    public void cancelForWritePlacementSpAddress() {
        writeSignal = false;
    }

    /**
     * Shared write pattern for a single value: clear the write list, mark a write as pending, stop
     * polling, validate the value and add it with its label, then check readSignalComplete after 2
     * seconds and every second after that. When it holds, handler message 5 starts a type 33
     * write. Offline this does nothing.
     */
    public void clickWriteSoundSpeedNum(final float value, final short register) {
        if (PtApplication.isOnLineMode) {
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            UIUtils.validateAndAddValueWithUnit(register, String.valueOf(value), (byte) 1, getResources().getString(R.string.SOUND_SPEED_LEVEL), arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 2000);
        }

    }

    /**
     * Same pattern as clickWriteSoundSpeedNum for transducer spacing; message 6 gives a type 30
     * write, whose step 4 closes the spacing dialog.
     */
    public void clickWriteSpacingNum(final float value, final short register) {
        if (PtApplication.isOnLineMode) {
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            UIUtils.validateAndAddValueWithUnit(register, String.valueOf(value), (byte) 1, getResources().getString(R.string.TRANSDUCER_SPACING), arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(6);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 2000);
        }

    }

    /**
     * save && back
     */
    public void clickWriteToSaveCurrent() {
        if (PtApplication.isOnLineMode) {
            isLoop = false;
            isMinSSOverMaxSS = false;
            isExceededValue = false;
            HashMap<Byte, ArrayList<DataParam>> set = getFragmentSendArray();
            if (set.size() == 0) {//info
                if (arrayWriteChObject.size() > 0) {
                    hideLimitWarnBtn();
                    removeRunnableGetSignal();
                    clearReadArray();
                    readSignalComplete = true;
                    sendWriteType = 37;
                    writeError = false;
                    if (!isMinSSOverMaxSS) {
                        sendLoginStepOne();
                    }
                } else {
                    if (!isMinSSOverMaxSS) {
                        slideGoToActivity(ProgramAActivity.this);
                    }
                }
            } else {//limit
                content = "";
                if (set.containsKey((byte) 0)) {
                    ArrayList<DataParam> arrayList0 = set.get((byte) 0);
                    if (arrayList0.size() > 0) {
                        content = arrayList0
                                .get(0)
                                .getLabel()
                                + " "
                                + getResources().getString(
                                R.string.dlg_msg_input_invalid_number
                        );
                    }
                }
                if (set.containsKey((byte) 1)) {
                    ArrayList<DataParam> arrayList1 = set.get((byte) 1);
                    if (arrayList1.size() > 0) {
                        showLimitWarnBtn();
                        listErrorLimitAdapter.setData(arrayList1);
                        content = content
                                + "\n"
                                + getResources().getString(
                                R.string.dlg_msg_input_over_limit_number
                        );
                    } else {
                        hideLimitWarnBtn();
                    }
                }
                showAlertDialogInputNumberCheckError(mContext, content);
                btn_go_to_measure.setClickable(true);
            }
        } else {
            slideGoToActivity(ProgramAActivity.this);
        }
    }

    /**
     * Same pattern for the minimum flow cutoff; message 3 gives a type 32 write, which closes the
     * velocity dialog.
     */
    public void clickWriteVelocityNum(final float value, final short register) {
        if (PtApplication.isOnLineMode) {
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            UIUtils.validateAndAddValueWithUnit(register, String.valueOf(value), (byte) 1, getResources().getString(R.string.MINIMUM_FLOW_CUTOFF), arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 2000);
        }

    }

    /**
     * Same pattern for zero flow; message 4 gives a type 31 write, whose step 4 closes no dialog.
     */
    public void clickWriteZeroFlow(final float value, final short register) {
        if (PtApplication.isOnLineMode) {
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            UIUtils.validateAndAddValueWithUnit(register, String.valueOf(value), (byte) 1, getResources().getString(R.string.ZERO_FLOW), arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 2000);
        }

    }

    /**
     * click go to measure
     */
    @Override
    public void click_Go_To_Measure() {
        super.click_Go_To_Measure();
        goToMeasure();
    }

    /**
     * Checks the page values and writes them before the signal is read again.
     */
    public void click_Signal() {
        if (PtApplication.isOnLineMode) {//online
            LogUtil.error(TAG, "click_Signal getFragmentSendArray ", false);
            clearWriteArray();
            readyForWritePlacementSpAddress();
            HashMap<Byte, ArrayList<DataParam>> set = getFragmentSendArray();
            if (set.size() == 0) {//info
                hideLimitWarnBtn();
                if (arrayWriteChObject.size() > 0) {
                    removeRunnableGetSignal();
                    if (!isMinSSOverMaxSS) {
                        showMyProgressDialog(R.string.bt_writing_variable);
                        handler.postDelayed(new Runnable() {
                            boolean done = false;

                            @Override
                            public void run() {
                                if (readSignalComplete && !done) {
                                    done = true;
                                    handler.removeCallbacks(this);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.postDelayed(this, 500);
                                }
                            }
                        }, 2000);

                    }
                } else {
                    if (isChCopy) {
                        getActivityChannelEnableData();
                        setSw_ch_enable();
                        isChCopy = false;
                    }
                    cancelForWritePlacementSpAddress();
                    dismissMyProgressDialog();
                    // Polling restarts only when no range error blocks it and it is not already
                    // looping; otherwise a second poll chain would run.
                    if (!isMinSSOverMaxSS && !isLoop) {
                        writeSignal = false;
                        clearReadArray();
                        postRunnableGetSignal();
                    }
                }
            } else {//limit
                if (isChCopy) {
                    getActivityChannelEnableData();
                    setSw_ch_enable();
                    isChCopy = false;
                }
                cancelForWritePlacementSpAddress();
                dismissMyProgressDialog();
                content = "";
                if (set.containsKey((byte) 0)) {
                    ArrayList<DataParam> arrayList0 = set.get((byte) 0);
                    if (arrayList0.size() > 0) {
                        content = arrayList0
                                .get(0)
                                .getLabel()
                                + " "
                                + getResources().getString(
                                R.string.dlg_msg_input_invalid_number
                        );
                    }
                }
                if (set.containsKey((byte) 1)) {
                    ArrayList<DataParam> arrayList1 = set.get((byte) 1);
                    if (arrayList1.size() > 0) {
                        showLimitWarnBtn();
                        listErrorLimitAdapter.setData(arrayList1);
                        content = content
                                + "\n"
                                + getResources().getString(
                                R.string.dlg_msg_input_over_limit_number
                        );
                    } else {
                        hideLimitWarnBtn();
                    }
                }
                showAlertDialogInputNumberCheckError(mContext, content);
            }
        }
    }

    /**
     * Stops the receiver, removes every queued handler message and runnable, including pending
     * write waits, and closes the progress dialog, so nothing posts to a destroyed screen.
     */
    @Override
    protected void doDestroy() {
        unregisterReceiver();
        handler.removeCallbacksAndMessages(null);
        removeRunnableGetSignal();
        dismissMyProgressDialog();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_program_a);
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * contentView is inflated again on every resume. The receiver is registered again here because
     * onStop or a slide-menu navigation may have removed it, and both click-guarded buttons become
     * usable again.
     */
    @Override
    protected void doResume() {
        contentView = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.activity_program_a, null);
        registerReceiver();
        isRootActivity = true;
        btn_add_log.setClickable(true);
        btn_go_to_measure.setClickable(true);
        dismissDialogSavePresets();
    }

    /**
     * Stops polling and marks a write as pending so no read runs while the presets screen is in
     * front; the button stays disabled until onActivityResult returns RESULT_OK. Request code 2 is
     * the only one started here.
     */
    @Override
    protected void goToPresets() {
        btn_presets.setClickable(false);
        readyForWritePlacementSpAddress();
        removeRunnableGetSignal();
        clearReadArray();
        readSignalComplete = true;
        Intent intent = new Intent(mContext, PresetsActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void initData() {
        // Both clearReadArray and clearWriteArray run before the read list and error lists are
        // created here, so everything they touch must already exist in the base class.
        mContext = this;
        setUnitWriteListener(this);
        clearReadArray();
        clearWriteArray();
        arrayReadChObject = new ArrayList<>();
        arrayWriteChObjectInputError = new ArrayList<>();
        arrayWriteChObjectResponseError = new ArrayList<>();
        mapFragmentArray = new HashMap<>();
        adapter = new SlideMenuAdapter(this);
        listErrorLimitAdapter = new ErrorLimitAdapter(this);
        initReadSignal();
        getActivityChannelEnableData();
    }

    /**
     * Polling starts off, with a 1000 ms delay between ticks and no read type active.
     */
    public void initReadSignal() {
        isLoop = false;
        handlerTaskForGetSignal = new Handler();
        delayTime = 1000;
        sendReadType = -1;
    }

    /**
     * Handles only RESULT_OK, and then data must be present. When the presets screen reports a
     * changed channel, isInitChEnable brackets the UI refresh so the switch update sends no write,
     * and the fluid page reloads its temperature if it is showing. On the placement page polling
     * is restarted in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            boolean refebool = data.getBooleanExtra("EXTRA_NEED_FRESH_CHANNEL", false);
            if (refebool) {
                isInitChEnable = true;
                hideLimitWarnBtn();
                getActivityChannelEnableData();
                setSw_ch_enable();
                setActivityUIEnable_Disable(isEnable);
                setAllChangePageContent();
                setPlacementFirstTraver(false);
                isInitChEnable = false;
                if (currentPageIndex == 1) {
                    FluidFragment fluidFragment = (FluidFragment) fragments.get(1);
                    fluidFragment.setTemperature(PtApplication.Pt_Current_Channel.getFluid().getFluidTemp());
                    fluidFragment.refreshTemperatureEdit();
                    fluidFragment.applyFluidValue(PtApplication.Pt_Current_Channel.getFluid().getChannelCount(), String.valueOf(fluidFragment.getTemperature()));
                    fluidFragment.setReady(false);
                }
            }
            if (currentPageIndex == 3) {
                cancelForWritePlacementSpAddress();
                clearReadArray();
                removeRunnableGetSignal();
                postRunnableGetSignal();
            }
            btn_presets.setClickable(true);
        }
    }

    @Override
    public void onDialogInputNumberCheckError() {
        showAlertDialogInputNumberCheckError(mContext);
    }

    /**
     * Starts a fluid temperature read (type 101) only online, only on the fluid page, only for
     * types 1 or 2, and only while the page is not yet marked ready. The completion step resets
     * ready, which allows the next selection.
     */
    @Override
    public void onFluidTempTypeSelect(int fluidTempReadType) {
        if (currentPageIndex == 1) {
            if (PtApplication.isOnLineMode) {//online
                fluidTempType = fluidTempReadType;
                FluidFragment fluidFragment = (FluidFragment) fragments.get(currentPageIndex);
                if (fluidTempType == 1 || fluidTempType == 2) {
                    if (!fluidFragment.isReady()) {
                        fluidFragment.setReady(true);
                        removeRunnableGetSignal();
                        showMyProgressDialog(R.string.bt_writing_variable);
                        clearReadArray();
                        readSignalComplete = true;
                        prepareReadArray((byte) 101);
                    }
                }
            }
        }
    }

    /**
     * Back runs the save flow through prepareForSave(-1) and prepareForFinish instead of the
     * default handling. Returning false without calling super leaves the activity open until that
     * flow leaves through slideGoToActivity.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRootActivity) {
                prepareForSave((byte) -1);
                prepareForFinish(slideGroupPosition, slideChildPosition);
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A new intent reuses this instance, so polling, the pending reads and the pending writes are
     * dropped and the read is marked complete.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isLoop = false;
        removeRunnableGetSignal();
        clearReadArray();
        readSignalComplete = true;
        clearWriteArray();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The receiver is kept when this activity is still reported as the current one, so replies
     * still arrive while it returns to the front.
     */
    @Override
    protected void onStop() {
        if (!
                isCurrentActivityName(mContext,
                        getClass().getName())) {
            unregisterReceiver();
        }
        super.onStop();
    }

    /**
     * Always sets isLoop, but posts a tick only after signal testing has started
     * (clickSignalTest). Before that, looping is flagged on with nothing scheduled.
     */
    public void postRunnableGetSignal() {
        isLoop = true;
        if (handlerTaskForGetSignal != null) {
            if (clickSignalTest) {
                handlerTaskForGetSignal.postDelayed(runnableGetSignal, delayTime);
            }
        }
    }

    /**
     * Both positions are ignored; every finish goes through the save-current flow.
     */
    @Override
    protected void prepareForFinish(byte groupPosition, byte childPosition) {
        clickWriteToSaveCurrent();

    }

    /**
     * Marks a write as pending, so a finishing type 81 read does not re-post polling, and enables
     * signal testing for later polls.
     */
    public void readyForWritePlacementSpAddress() {
        writeSignal = true;
        clickSignalTest = true;
    }

    public void refreshSearchingStatus() {
        PlacementFragment placementFragment = (PlacementFragment) fragments
                .get(3);
        if (isShowSearching) {
            placementFragment.startSearchAnimation();
        } else {
            placementFragment.stopSearchAnimation();
        }
    }

    /**
     * @param address register
     * @param value   array value
     */
    public void refreshSignal(short address, byte[] value) {
        PathGeometry transducer = PtApplication.Pt_Current_Channel
                .getPlacement();
        Class<? extends PathGeometry> cls = transducer.getClass();
        String methodName = (String) CModBus.setterNameByRegister.get(address);
        if (methodName != null) {
            try {
                Method method = cls.getDeclaredMethod(methodName, float.class);
                float f = ByteUtils.toFloat(value, 0);
                method.invoke(transducer, f);
                PlacementFragment placementFragment = (PlacementFragment) fragments
                        .get(3);
                placementFragment.refreshData2();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Caches dialog prefill values by register pair, and 1792 updates the search state; other
        // registers pass only through the reflection step and applyDeviceBytes.
        switch (address) {
            case 9260:
            case 10284:
                float soundSpeed1 = ByteUtils.toFloat(value);
                setSoundSpeedSpData(soundSpeed1);
                break;
            case 9256:
            case 10280:
                float minmumFlow = ByteUtils.toFloat(value);
                setMinmumFlowData(minmumFlow);
                break;
            case 1792:
                setSearchingData(value);
                break;
        }

        UIUtils.applyDeviceBytes(sparseArrayPlacement, address, value);
    }

    /**
     * Shows either nothing, while the device is searching, or the signal status from key 9882 and
     * both sound speed values from key 9920.
     */
    public void refreshSignalStatus() {
        PlacementFragment placementFragment = (PlacementFragment) fragments
                .get(3);
        if (isShowSearching) {
            placementFragment.hideStatusIcons();
        } else {
            placementFragment.showSoundSpeedStatus();
            placementFragment.updateSignalStatus(sparseArrayPlacement.get(9882).getValue());
            placementFragment.updateSoundSpeedStatus(sparseArrayPlacement.get(9920).getValue(), sparseArrayPlacement.get(9920).getSecondaryValue());
        }
    }

    /**
     * Always clears isLoop, even when no tick was scheduled, so runnableGetSignal stops starting
     * reads.
     */
    public void removeRunnableGetSignal() {
        isLoop = false;
        if (handlerTaskForGetSignal != null) {
            handlerTaskForGetSignal.removeCallbacks(runnableGetSignal);
        }
    }

    @Override
    protected void setCurrentClassName() {
        currentClassName = getClass().getSimpleName();
    }

    @Override
    protected void setDisableUI() {
    }

    @Override
    protected void setFontType() {
        FontManager fontFullName = FontManager.getInstance(mContext);
        fontFullName.applyBoldToTextView(tv_content1);
        fontFullName.applyBoldToButton(btn_presets);
        fontFullName.applyBoldToButton(btn_save);
        fontFullName.applyBoldToButton(btn_go_to_measure);
        fontFullName.applyBoldToButton(btn_copy);
        fontFullName.applyBoldToButton(btn_add_log);
        fontFullName.applyRegularToTextView(tv_content2);
        fontFullName.applyRegularToTextView(tv_onlineMode);
        for (TextView textView : tv_tab_title) {
            fontFullName.applyBoldToTextView(textView);
        }
    }

    public void setMinmumFlowData(float minmumFlow) {
        this.dataMinimumFlow = minmumFlow;
    }

    /**
     * Searching is on only when the bytes decode to a non-zero int and the first two bytes are
     * 0x02 then 0x07. Example: bytes 02 07 ... give true, while 02 05 ... give false. The byte
     * indexing assumes the reply holds at least two bytes.
     */
    public void setSearchingData(byte[] value) {
        int count = ByteUtils.toInt(value);
        if (count != 0) {
            if (value[0] == 0x02) {
                if (value[1] == 0x07) {
                    isShowSearching = true;
                } else {
                    isShowSearching = false;
                }
            } else {
                isShowSearching = false;
            }
        } else {
            isShowSearching = false;
        }
    }

    public void setSoundSpeedSpData(float soundSpeedSp) {
        this.dataSoundSpeedSp = soundSpeedSp;
    }

    @Override
    protected void setupBroadCastReceiver() {
        registerReceiver();// broadcastreceiver

    }

    @Override
    protected void setupMyListener() {
    }

    /**
     * The menu header shows the connected device's name online and the offline label otherwise.
     */
    @Override
    protected void setupSlideMenu() {
        mySlidemenu = new MySlidemenu(this);
        mySlidemenu.initSlideMenu();
        mySlidemenu.hideMenu();
        rl_deviceInfo = (RelativeLayout) mySlidemenu.getMenuView()
                .findViewById(R.id.rl_deviceInfo);
        ex_list = (ExpandableListView) mySlidemenu.getMenuView().findViewById(
                R.id.ex_list);
        ex_list.setAdapter(adapter);
        TextView tv_MAC = (TextView) mySlidemenu.getMenuView().findViewById(
                R.id.tv_deviceName);
        TextView tv_View = (TextView) mySlidemenu.getMenuView().findViewById(
                R.id.tv_title);
        if (PtApplication.isOnLineMode) {// online
            tv_MAC.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
        } else {
            tv_MAC.setText(R.string.OFFLINE_MODE);
        }
        FontManager.getInstance(mContext).applyBoldToTextView(tv_View);
        FontManager.getInstance(mContext).applyBoldToTextView(tv_MAC);
    }

    /**
     * Order matters: bindAddress tags the switch before any write can read it, setupFragments
     * creates the pager used by the click setup, and isInitChEnable is cleared only after the
     * switch shows the stored state. isEnable comes from initData. The unit switch dialog opens
     * when the starting intent asks for it.
     */
    @Override
    protected void setupViews() {
        myProgressDialog = new CustomProgressDialog(ProgramAActivity.this);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        btn_presets = (Button) findViewById(R.id.btn_presets);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_copy = (Button) findViewById(R.id.btn_copy);
        btn_add_log = (Button) findViewById(R.id.btn_add_log);
        btn_go_to_measure = (Button) findViewById(R.id.btn_go_to_measure);
        imgBtn_quick_menu = (ImageButton) findViewById(R.id.imgbtn_quick_menu);
        tv_onlineMode = (TextView) findViewById(R.id.tv_onlineMode);
        sw_ch_enable = (MySwitchView) findViewById(R.id.sw_ch_enable);
        tv_tab_title = new TextView[4];
        tv_tab_title[0] = (TextView) findViewById(R.id.tv_pipe);
        tv_tab_title[1] = (TextView) findViewById(R.id.tv_fluid);
        tv_tab_title[2] = (TextView) findViewById(R.id.tv_transducers);
        tv_tab_title[3] = (TextView) findViewById(R.id.tv_placement);
        view_tab_line = new View[4];
        view_tab_line[0] = findViewById(R.id.view_tab_line2);
        view_tab_line[1] = findViewById(R.id.view_tab_line3);
        view_tab_line[2] = findViewById(R.id.view_tab_line1);
        view_tab_line[3] = findViewById(R.id.view_tab_line4);
        rl_limit_error = (RelativeLayout) findViewById(R.id.rl_limit_error);
        iv_warn = (ImageView) findViewById(R.id.iv_warn);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_error_input_list = findViewById(R.id.lv_error_input_list);
        lv_error_input_list.setAdapter(listErrorLimitAdapter);
        bindAddress();// bind address
        setupFragments();
        setTv_onlineMode();
        setSw_ch_enable();
        isInitChEnable = false;
        setActivityUIEnable_Disable(isEnable);

        showUnitOption = getIntent().getBooleanExtra("EXTRA_SHOW_UNIT_OPTION", false);
        if (showUnitOption) {
            showDialogUnitSwitch();
        }
    }

    @Override
    protected void setupViewsClick() {
        // Log button: stop polling, then run the save flow with 2 passed to prepareForSave.
        btn_add_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRunnableGetSignal();
                prepareForSave((byte) 2);
                prepareForFinish(slideGroupPosition, slideChildPosition);
            }
        });
        btn_presets.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Presets button works only online and goes through the save flow with -2 passed
                // to prepareForSave before anything else happens.
                if (PtApplication.isOnLineMode) {// online
                    prepareForSave((byte) -2);
                    prepareForFinish(slideGroupPosition, slideChildPosition);
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save works only online: looping stops and the presets file list is requested;
                // the file-list broadcast turns looping back on.
                if (PtApplication.isOnLineMode) {// online
                    if (isLoop) {
                        isLoop = false;
                    }
                    getPresetsXMLFileList();
                }
            }
        });
        imgBtn_quick_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mySlidemenu.showMenu();
            }
        });
        for (int i = 0; i < tv_tab_title.length; i++) {
            tv_tab_title[i].setTag(i);
            tv_tab_title[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPageIndex = (Integer) v.getTag();
                    setCurrentPage(currentPageIndex);
                }
            });
        }
        // Opening the placement page (index 3) validates and writes the other pages through
        // click_Signal, which then starts signal polling.
        v_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                lastPageIndex = currentPageIndex;
                currentPageIndex = position;
                setCurrentPage(position);
                if (currentPageIndex == 3) {//placement
                    click_Signal();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // If neither side reports on, ch_enable keeps its previous value. A user toggle is written
        // only when no copy refresh or programmatic refresh is in progress.
        sw_ch_enable.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {

            @Override
            public void onStateChanged(boolean leftOn, boolean rightOn) {
                if (leftOn) {
                    ch_enable = 0;
                } else if (rightOn) {
                    ch_enable = 1;
                }
                LogUtil.error(TAG, "getFragment isChCopy = " + isChCopy, false);
                LogUtil.error(TAG, "getFragment isInitChEnable = " + isInitChEnable, false);
                if (!isChCopy && !isInitChEnable) {
                    sendSw_ch_enable(true);
                }
            }
        });
        btn_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertCopy(
                        mContext,
                        R.string.dlg_title_copy,
                        R.string.dlg_msg_copy_from_channel_B
                );
            }
        });
        iv_warn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLimitWarnView();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLimitWarnView();
            }
        });
        // The button disables itself here and the measure flow enables it again on failure, so a
        // double tap cannot start two write sessions.
        btn_go_to_measure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_go_to_measure.setClickable(false);
                click_Go_To_Measure();
            }
        });
        PlacementFragment placementFragment = (PlacementFragment) fragments
                .get(3);
        placementFragment.setPlacementListener(new PlacementFragment.PlacementListener() {

            @Override
            public void onVelocityClick(String unit,
                                        short intUnit, short intFlowUnit) {
                signalVelocityClick(unit, intUnit, intFlowUnit);
            }

            @Override
            public void onTransducerSpacingClick(String unit,
                                                 short intUnit) {
                signalSpacingClick(unit, intUnit);
            }

            @Override
            public void onSoundLevelClick(String unit, short intUnit, short disPlayMode) {
                signalSoundSpeedClick(unit, intUnit, disPlayMode);
            }

            @Override
            public void onSpinnerChanged(View view) {
                click_Signal();
            }

            @Override
            public void onSignalTestClick(View view) {
            }

            // An online refresh only stops polling and marks a write as pending; the placement
            // page itself handles what follows.
            @Override
            public void onOnlineRefresh() {
                readyForWritePlacementSpAddress();
                removeRunnableGetSignal();
            }

        });

        setSlideMenuClickListener(ex_list, rl_deviceInfo, mySlidemenu, adapter);
    }

    /**
     * On confirmation online on the placement page, polling stops and the copy waits for pending
     * reads through stopGetSignalThread(13), which copies and then writes. On other pages the copy
     * is applied to the UI and isChCopy is cleared at once, so nothing is written. Offline,
     * copyOffline runs.
     */
    public void showAlertCopy(Context context, int title, int message) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        dialog.showResDialog(title, message, R.string.dlg_btn_ok,
                R.string.dlg_btn_Cancel);
        dialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {

            @Override
            public void onPositive() {
                if (PtApplication.isOnLineMode) {
                    if (currentPageIndex == 3) {
                        showMyProgressDialog(R.string.bt_writing_variable);
                        readyForWritePlacementSpAddress();
                        removeRunnableGetSignal();
                        stopGetSignalThread(13);
                    } else {
                        copyOnline();
                        isChCopy = false;
                    }
                } else {
                    copyOffline();
                }
            }
        });
        dialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {

            @Override
            public void onNegative() {
            }
        });
        dialog.setDismissListener(new AlertDialogHelper.DismissListener() {

            @Override
            public void onDismissed(boolean dismissed) {

            }
        });
        dialog.show();
    }

    /**
     * Shows the message built by the last validation again.
     */
    @Override
    protected void showLimitError() {
        super.showLimitError();
        showAlertDialogInputNumberCheckError(mContext, content);
    }

    /**
     * Leaves for the logs screen. The receiver is removed first, which marks the signal read
     * complete, so the check two seconds later usually passes and message 3 goes to
     * handlerDelayDismiss; otherwise it checks again every two seconds.
     */
    @Override
    protected void slideLogs() {
        super.slideLogs();
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);
        handlerDelayDismiss.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (readSignalComplete) {
                    writeSignal = false;
                    handlerDelayDismiss.sendEmptyMessage(3);
                } else {
                    handlerDelayDismiss.postDelayed(this, 2000L);
                }
            }
        }, 2000L);
    }

    /**
     * Same as slideLogs, but it checks every second and sends message 2 to handlerDelayDismiss.
     */
    @Override
    protected void slideMeasure() {
        super.slideMeasure();
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);
        handlerDelayDismiss.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (readSignalComplete) {
                    writeSignal = false;
                    handlerDelayDismiss.sendEmptyMessage(2);
                    handlerDelayDismiss.removeCallbacks(this);
                } else {
                    handlerDelayDismiss.postDelayed(this, 1000L);
                }
            }
        }, 1000L);
    }

    /**
     * Unlike the other two slide methods it does not call super and does not wait for the read;
     * message 5 is sent after one second.
     */
    @Override
    protected void slideTransmitter() {
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);
        handlerDelayDismiss.postDelayed(new Runnable() {

            @Override
            public void run() {
                handlerDelayDismiss.sendEmptyMessage(5);
            }
        }, 1000L);
    }

    /**
     * Called through UnitWriteListener. An empty list does nothing; otherwise polling stops and,
     * once the signal read is done, handler message 7 starts a type 0 write, which then leads into
     * the default file and variable reads.
     */
    @Override
    public void unitWrite(ArrayList<DataParam> objectArray) {
        if (objectArray.size() > 0) {
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            handler.postDelayed(new Runnable() {
                boolean done;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 2000);
        }
    }

}
