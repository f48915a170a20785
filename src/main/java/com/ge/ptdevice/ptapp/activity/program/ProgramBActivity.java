/*
 * Drives the channel B programming screen: four pager pages collect pipe, fluid, transducer and
 * placement settings, and the activity turns changed values into write lists sent over Bluetooth.
 * While the placement page is shown, it also reads placement signal registers on a repeating
 * timer. Every device exchange is asynchronous: a send sets sendWriteType or sendReadType, and the
 * broadcast receiver dispatches each reply on that type and on writeStep to continue login,
 * variable writes, logout or the next read batch. Writes and the timed read share the flags
 * writeSignal, isLoop and readSignalComplete, so queued writes poll readSignalComplete before
 * posting a handler message whose code picks the write type. Offline, settings go straight into
 * the shared PtApplication channel objects.
 */
package com.ge.ptdevice.ptapp.activity.program;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogSoundSpeedSet;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogSpacingNum;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogVelocitySet;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.ErrorLimitAdapter;
import app.menu.FragmentListPagerAdapter;
import app.menu.SlideMenuAdapter;

import app.fluid.ChannelTransducersFragment;
import app.fluid.FluidFragment;
import app.fluid.PipeFragment;
import app.fluid.PlacementFragment;

import app.protocol.ByteUtils;

import dialogs2.AlertDialogHelper;
import dialogs2.CustomProgressDialog;
import dialogs2.SavePresetsDialog;

import flowmeter.config.PathGeometry;

import signal.ChannelDiagnostics;

import callback.DialogCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class ProgramBActivity extends BluetoothBaseActivity implements DialogCallback, BluetoothBaseActivity.UnitWriteListener {

    final static String TAG = "ProgramAActivity";

    /**
     * False only while a placement signal read batch started by runnableGetSignal is in flight.
     * The delayed write runnables and the slide transitions wait for it to be true, so a write
     * sequence does not start in the middle of a read batch. Several paths force it back to true
     * right after clearing the read list.
     */
    private boolean readSignalComplete = true;
    /**
     * Created in initReadSignal; postRunnableGetSignal posts nothing while it is still null.
     */
    private Handler handlerTaskForGetSignal;// 主线程的handler，一定是初始化在主线程里，方便操作ui
    ImageButton imgBtn_quick_menu;
    MySlidemenu mySlidemenu;

    // slide menu control
    RelativeLayout rl_deviceInfo;
    ExpandableListView ex_list;
    SlideMenuAdapter adapter;
    //
    MySwitchView sw_ch_enable;
    ViewPager v_pager;
    FragmentListPagerAdapter pagerAdapter;
    /**
     * Both arrays have four entries indexed by pager position; setCurrentPage highlights one entry
     * of each.
     */
    TextView[] tv_tab_title;
    View[] view_tab_line;

    TextView tv_content1, tv_content2, tv_onlineMode;
    Button btn_presets, btn_save, btn_copy, btn_go_to_measure, btn_add_log;
    /**
     * Channel enable value: 1 shows the switch on and sets isEnable, and any other value counts as
     * disabled. It is set by the switch listener or loaded from the current channel, and handler
     * case 2 writes it to the device.
     */
    int ch_enable;
    boolean isEnable;
    /**
     * Set by getFragmentSendArray when the fluid page reports an invalid sound speed; while true,
     * the save, measure and signal paths do not start a write.
     */
    boolean isMinSSOverMaxSS;
    boolean showUnitOption;
    /**
     * Set only by readyForWritePlacementSpAddress; until then postRunnableGetSignal schedules no
     * reads, and after the 96 read it also decides whether isLoop is switched on.
     */
    private boolean clickSignalTest;
    /**
     * Error text built by the validation paths; showLimitError shows it again later.
     */
    String content = "";

    /**
     * Non-null only while the write-file error dialog is open, which keeps showAlertWriteFileError
     * from opening a second one.
     */
    AlertDialogHelper alertDialog;
    ArrayList<BasePtFile> arrayPresetsList;
    SavePresetsDialog dialogSavePresets;
    /**
     * The three value dialogs are created on first use and then reused; the receiver closes the
     * matching one at the logout reply of its write type.
     */
    DialogSoundSpeedSet dialogSoundSpeedSet;
    DialogSpacingNum dialogSpacingNum;
    DialogVelocitySet dialogVelocitySet;
    ErrorLimitAdapter listErrorLimitAdapter;
    ListView lv_error_input_list;
    RelativeLayout rl_limit_error;
    ImageView iv_warn, iv_close;

    /**
     * While true, switch moves are treated as programmatic and the listener sends no write. It
     * starts true so the first setSw_ch_enable in setupViews stays silent, and sendSw_ch_enable
     * sets it again until the enable write's logout reply clears it.
     */
    private boolean isInitChEnable = true;
    /**
     * True after copyOnline until a send path resyncs the switch from the copied channel; while
     * set, the switch listener sends no write.
     */
    private boolean isChCopy;

    /**
     * Last sound speed and minimum flow values taken from the signal reply registers; they prefill
     * the edit dialogs.
     */
    private float dataSoundSpeedSp;
    private float dataMinimumFlow;
    /**
     * Temperature source chosen on the fluid page; the 101 read reply is parsed with it.
     */
    private int fluidTempType;
    /**
     * Set by setSearchingData on each signal reply; it decides between the searching animation and
     * the status icons.
     */
    private boolean isShowSearching;
    /**
     * True while a placement write is pending or running; a finished 81 read batch does not
     * reschedule the timer while it is set.
     */
    private boolean writeSignal;
    /**
     * Handler message code that runStopGetSignal sends once the read list is empty; -1 until
     * stopGetSignalThread sets it.
     */
    private int taskType = -1;

    /**
     * Holds the two diagnostics that refreshSignal fills through UIUtils.applyDeviceBytesByChannel and
     * refreshSignalStatus reads back. Both keys must stay present, because refreshSignalStatus
     * calls get() on them without a null check. The double-brace form creates an anonymous
     * subclass.
     */
    public SparseArray<ChannelDiagnostics> sparseArrayPlacement = new SparseArray<ChannelDiagnostics>() {
        {
            put(0x2A9A, new ChannelDiagnostics());
            put(0x2AC0, new ChannelDiagnostics());
        }
    };

    /**
     * 接收广播的动作
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches each device reply first by action. Write replies are then split by
            // writeStep, and read replies by sendReadType. Status and payload both come from the
            // shared packet in PtApplication.Bt_Status.
            String action = intent.getAction();
            // Returns early when isReceiverBluetoothObjectNull reports true, so none of the packet
            // accesses below run.
            if (isReceiverBluetoothObjectNull()) {
                return;
            }

            // A status of 128 is the only value this receiver treats as success; every other value
            // is handled as an error.
            short error = PtApplication.Bt_Status.getPacket().getStatus();
            if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                // Write steps 1 and 2 handle the two login replies. A failed login marks both
                // error flags, logs out and shows the cannot-login alert.
                if (writeStep == 1) {//写登录一
                    if (error == 128) {
                        writeLoginError = false;
                        sendLoginStepTwo();
                    } else {
                        writeLoginError = true;
                        writeError = true;
                        sendLogoutStep();
                        showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
                    }
                } else if (writeStep == 2) {//写登录二
                    if (error == 128) {
                        writeLoginError = false;
                        writeFirstData = true;
                        // The write count is set to the full list size before the first variable
                        // is sent; step 3 treats a count of zero as the reply to the last
                        // variable.
                        PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                        sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                    } else {
                        writeLoginError = true;
                        writeError = true;
                        showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
                        sendLogoutStep();
                    }
                } else if (writeStep == 3) {//写通道变量
                    // When the count reaches zero, this reply's status is the only one still
                    // checked; the sequence then logs out whatever the result.
                    if (PtApplication.My_BlueTooth.getWriteCount() == 0) {// write complete
                        if (error != 128) {
                            dismissMyProgressDialog();
                            // Write types 1, 2, 30 to 33 and 37 report the failure at
                            // writeChObjectIndex, while type 3, the channel enable write, has its
                            // own error handler.
                            if (sendWriteType == 1 || sendWriteType == 33 ||
                                    sendWriteType == 32 || sendWriteType == 31 ||
                                    sendWriteType == 2 ||
                                    sendWriteType == 30 || sendWriteType == 37) {
                                dealWithWriteVariableErrorInfo(writeChObjectIndex);
                            } else if (sendWriteType == 3) {
                                dealWithWriteVariableChEnableError();
                            }
                            // Re-enables the measure button, which its click handler made
                            // unclickable to block repeated taps.
                            btn_go_to_measure.setClickable(true);
                        }
                        //logout
                        sendLogoutStep();
                        // Clearing writeSignal lets the next finished signal read batch reschedule
                        // the timer.
                        cancelForWritePlacementSpAddress();
                    } else {
                        if (error == 128) {
                            // For unit writes (type 0), each acknowledged value is also passed to
                            // EvLogic.updateMeasureUnit before the next variable goes out.
                            if (sendWriteType == 0) {
                                PtApplication.EvLogic.updateMeasureUnit(PtApplication.Bt_Status.getPacket().getAddress(), arrayWriteChObject.get(writeChObjectIndex).getIntValue());
                            }
                            continueWrite();
                        } else {
                            // A failed reply in the middle of the list stops the sequence: the
                            // failure is reported and logout starts at once, so the remaining
                            // variables are not sent.
                            if (sendWriteType == 1 || sendWriteType == 33 ||
                                    sendWriteType == 32 || sendWriteType == 31 ||
                                    sendWriteType == 2 ||
                                    sendWriteType == 30 || sendWriteType == 37) {
                                dealWithWriteVariableErrorInfo(writeChObjectIndex);
                            } else if (sendWriteType == 3) {
                                dealWithWriteVariableChEnableError();
                            }
                            btn_go_to_measure.setClickable(true);
                            sendLogoutStep();
                            cancelForWritePlacementSpAddress();
                        }
                    }
                } else if (writeStep == 4) {//写登出
                    // After logout the next action depends on sendWriteType. Type 1 opens measure
                    // editing, types 2, 30, 31, 32 and 33 restart the 81 signal read, 37 leaves or
                    // restarts reading, 0 requests the default file, and 3 applies the new enable
                    // state.
                    if (sendWriteType == 1) {
                        // Measure editing opens only when every variable was acknowledged and no
                        // write failed.
                        if (PtApplication.My_BlueTooth.getWriteCount() == 0 && !writeError) {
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
                        // Type 37 comes from the save-and-leave path. It calls slideGoToActivity
                        // only when isPrepareActivityFinish is set and no write failed; otherwise
                        // it falls back to restarting the signal read.
                        if (isPrepareActivityFinish && !writeError) {
                            slideGoToActivity(ProgramBActivity.this);
                        } else {
                            setPlacementFirstTraver(false);
                            prepareReadArray((byte) 81);
                        }
                    } else if (sendWriteType == 31) {
                        clearWriteArray();
                        dismissMyProgressDialog();
                        prepareReadArray((byte) 81);
                    } else if (sendWriteType == 33) {
                        // The dialog that supplied the value stays open until the write sequence
                        // has logged out.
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
                        // After a unit write the default file is requested; its
                        // ACTION_BLUETOOTH_RECEIVE_FILE_DATA reply refreshes the pages and starts
                        // the 83 then 96 read chain.
                        showMyProgressDialog(R.string.bt_get_default_file);
                        setArrayMeasureUnitName();
                        PtApplication.My_BlueTooth.requestDefaultFile();
                    } else if (sendWriteType == 3) {
                        PtApplication.Pt_Current_Channel.setEnable(ch_enable);
                        // The acknowledged enable value is stored on the channel and in
                        // Map_Address_Data under 8450 as longToBytes, so later lookups of that map
                        // see the new state.
                        PtApplication.Map_Address_Data.put((short) 8450, ByteUtils.longToBytes(ch_enable));
                        getActivityChannelEnableData();
                        setSw_ch_enable();

                        // isInitChEnable is cleared only after setSw_ch_enable has moved the
                        // switch, so that programmatic move sends no second write.
                        isInitChEnable = false;
                        setActivityUIEnable_Disable(isEnable);
                        setPagerUIAllEnable_Disable(isEnable);
                        clearWriteArray();

                        delayDismissMyProgressDialog();

                        // Enabling the channel while the placement page is shown restarts the
                        // signal read at once.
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

                    // The logout reply's own status updates the login error flags.
                    if (error == 128) {
                        writeLoginError = false;
                        writeLogOutError = false;
                    } else {
                        writeLoginError = true;
                    }
                } else if (writeStep == 5) {
                    // Step 5 clears the write state, allows the timer to reschedule and resets the
                    // placement page's first-traverse flag.
                    dismissMyProgressDialog();
                    clearWriteArray();
                    cancelForWritePlacementSpAddress();
                    setPlacementFirstTraver(false);
                }
            } else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) {//读取数据
                // Successful replies are routed by sendReadType: 81 carries placement signal
                // registers, 83 variables, 96 file data and 101 fluid temperature. Failed replies
                // are skipped, but the batch still moves on below.
                if (error == 128) {
                    int address = PtApplication.Bt_Status.getPacket().getAddress();
                    byte[] data = PtApplication.Bt_Status.getPacket().getData();
                    if (sendReadType == 81) {
                        dealWithReadData((short) address, data);
                    } else if (sendReadType == 83) {
                        PtApplication.EvLogic.handleVariableData(address, data);
                    } else if (sendReadType == 96) {
                        PtApplication.EvLogic.handleFileData(address, data);
                    } else if (sendReadType == 101) {
                        PtApplication.EvLogic.parseFluidTemperature(fluidTempType, address, data);
                    }
                }

                // When continueRead reports no more reads, each read type moves to its next step.
                // 81 refreshes the status and reschedules itself unless a write is pending, 83
                // leads into 96, 96 ends the chain, and 101 fills the fluid page.
                if (!continueRead()) {
                    if (sendReadType == 81) {
                        refreshSignalStatus();
                        refreshSearchingStatus();
                        clearReadArray();
                        // Removing before posting keeps at most one runnableGetSignal pending;
                        // removeRunnableGetSignal also clears isLoop, which postRunnableGetSignal
                        // sets again.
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
                        // After the 96 read, isLoop is switched on only if signal testing was
                        // started earlier.
                        if (clickSignalTest) {
                            if (!isLoop) {
                                isLoop = true;
                            }
                        }
                        // On the placement page the 96 completion restarts the timer and clears
                        // that page's first-traverse flag.
                        if (currentPageIndex == 3) {
                            cancelForWritePlacementSpAddress();
                            postRunnableGetSignal();
                            ((PlacementFragment) fragments.get(currentPageIndex)).isFirstTraverseSel = false;
                        }
                    } else if (sendReadType == 101) {
                        clearReadArray();
                        // Only a visible fluid page gets the temperature applied. In every case
                        // the page's ready flag is reset, which lets onFluidTempTypeSelect request
                        // another temperature read.
                        if (currentPageIndex == 1) {
                            FluidFragment fluidFragment = (FluidFragment) fragments.get(1);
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
                // Losing the pairing or the connection closes any progress dialog and shows the
                // Bluetooth error alert.
                dismissMyProgressDialog();
                showAlertBluetoothError(mContext);
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {
                // A received configuration file stops the timer, refreshes every page and then
                // starts the variable read (83).
                isLoop = false;

                setAllChangePageContent();
                prepareReadArray((byte) 83);
            } else if (action.equals("ACTION_BLUETOOTH_WRITE_FILE_DATA")) {
                // When getFileConnection().isValid() is false the progress dialog closes; in
                // either case a non-128 status shows the error message kept in Bt_Status.
                if (!PtApplication.Bt_Status.getPacket().getFileConnection().isValid()) {
                    dismissMyProgressDialog();
                    if (error != 128) {
                        showAlertWriteFileError(PtApplication.Bt_Status.getErrorMessage());
                    }
                } else {
                    if (error != 128) {
                        showAlertWriteFileError(PtApplication.Bt_Status.getErrorMessage());
                    }
                }
                // Either way the save-presets dialog closes and isLoop is set true again, though
                // no read runnable is posted here.
                dismissDialogSavePresets();
                isLoop = true;
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA")) {
                // For the preset list request (87), the list is decoded from the raw file bytes
                // only once getFileConnection().isValid() is false. A failed reply just ends the
                // request and closes the progress dialog.
                if (error == 128) {
                    if (sendReadType == 87) {
                        if (!PtApplication.Bt_Status.getPacket().getFileConnection().isValid()) {
                            byte[] xmlBytes = PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList();
                            arrayPresetsList = FileUtils.decodePtXMLByBinary(xmlBytes);
                            isLoop = true;
                            clearReadArray();
                            dismissMyProgressDialog();
                        }
                    }
                } else {
                    isLoop = true;
                    clearReadArray();
                    dismissMyProgressDialog();
                }
            }
        }
    };

    @Override
    protected void goToPresets() {
        btn_presets.setClickable(false);
        readyForWritePlacementSpAddress();
        removeRunnableGetSignal();
        clearReadArray();
        readSignalComplete = true;
        startActivityForResult(new Intent(mContext, PresetsActivity.class), 2);
    }

    @Override
    protected void doResume() {
        // Registers the receiver again, since onStop may have removed it. Also makes clickable
        // again the buttons that click handlers made unclickable.
        contentView = (ViewGroup) LayoutInflater.from(ProgramBActivity.this).inflate(R.layout.activity_program_b, null);

        registerReceiver();
        isRootActivity = true;
        btn_add_log.setClickable(true);
        btn_go_to_measure.setClickable(true);
        dismissDialogSavePresets();
    }

    @Override
    protected void onStop() {
        if (!isCurrentActivityName(mContext, this.getClass().getName())) {
            unregisterReceiver();
        }
        super.onStop();
    }

    @Override
    protected void doDestroy() {
        // Pending handler messages and runnables are all removed, so no delayed write, copy or
        // read runs after destroy.
        unregisterReceiver();// 程序销毁
        handler.removeCallbacksAndMessages(null);
        removeRunnableGetSignal();
        dismissMyProgressDialog();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void doOnCreate(Bundle b) {
        setContentView(R.layout.activity_program_b);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void initData() {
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

    @Override
    protected void setCurrentClassName() {
        currentClassName = getClass().getSimpleName();
    }

    @Override
    protected void setDisableUI() {
    }

    @Override
    protected void setFontType() {
        FontManager fontHelper = FontManager.getInstance(mContext);
        fontHelper.applyBoldToTextView(tv_content1);
        fontHelper.applyBoldToButton(btn_presets);
        fontHelper.applyBoldToButton(btn_save);
        fontHelper.applyBoldToButton(btn_go_to_measure);
        fontHelper.applyBoldToButton(btn_copy);
        fontHelper.applyBoldToButton(btn_add_log);
        fontHelper.applyRegularToTextView(tv_content2);
        fontHelper.applyRegularToTextView(tv_onlineMode);
        for (TextView textView : tv_tab_title) {
            fontHelper.applyBoldToTextView(textView);
        }
    }

    @Override
    protected void setupBroadCastReceiver() {
        registerReceiver();
    }

    @Override
    protected void setupSlideMenu() {
        mySlidemenu = new MySlidemenu(this);
        mySlidemenu.initSlideMenu();
        mySlidemenu.hideMenu();
        rl_deviceInfo = (RelativeLayout) mySlidemenu.getMenuView().findViewById(R.id.rl_deviceInfo);
        ex_list = (ExpandableListView) mySlidemenu.getMenuView().findViewById(R.id.ex_list);
        ex_list.setAdapter(adapter);
        TextView tv_deviceName = (TextView) mySlidemenu.getMenuView().findViewById(R.id.tv_deviceName);
        TextView tv_title = (TextView) mySlidemenu.getMenuView().findViewById(R.id.tv_title);
        if (PtApplication.isOnLineMode) {
            tv_deviceName.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
        } else {
            tv_deviceName.setText(R.string.OFFLINE_MODE);
        }
        FontManager.getInstance(mContext).applyBoldToTextView(tv_title);
        FontManager.getInstance(mContext).applyBoldToTextView(tv_deviceName);
    }

    @Override
    protected void setupViews() {
        myProgressDialog = new CustomProgressDialog(this);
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
        view_tab_line[0] = (View) findViewById(R.id.view_tab_line2);
        view_tab_line[1] = (View) findViewById(R.id.view_tab_line3);
        view_tab_line[2] = (View) findViewById(R.id.view_tab_line1);
        view_tab_line[3] = (View) findViewById(R.id.view_tab_line4);

        rl_limit_error = (RelativeLayout) findViewById(R.id.rl_limit_error);
        iv_warn = (ImageView) findViewById(R.id.iv_warn);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_error_input_list = (ListView) findViewById(R.id.lv_error_input_list);
        lv_error_input_list.setAdapter(listErrorLimitAdapter);

        bindAddress();

        setupFragments();
        setTv_onlineMode();

        setSw_ch_enable();
        isInitChEnable = false;
        setActivityUIEnable_Disable(isEnable);

        // The caller can ask for the unit switch dialog to open as soon as the screen is set up.
        showUnitOption = getIntent().getBooleanExtra("EXTRA_SHOW_UNIT_OPTION", false);
        if (showUnitOption) {
            showDialogUnitSwitch();
        }
    }

    private void bindAddress() {
        // Stores the register id mapped under key 1 as the switch tag; handler case 2 casts it to
        // Short, so the map value has to be a Short.
        sw_ch_enable.setTag(PtApplication.Map_Address.get((short) 1));
    }

    private void setSw_ch_enable() {
        // Any value other than 1 shows the switch in its left position.
        if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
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

    private void setupFragments() {
        // Page order 0 pipe, 1 fluid, 2 transducers, 3 placement is relied on by index across the
        // class, for example currentPageIndex == 3 for placement. An offscreen limit of 3 keeps
        // all four pages alive, so getFragmentSendArray can collect from each of them.
        fragments = new ArrayList<>();
        fragments.add(new PipeFragment());
        fragments.add(new FluidFragment());
        fragments.add(new ChannelTransducersFragment());
        fragments.add(new PlacementFragment());

        v_pager = (ViewPager) findViewById(R.id.v_pager);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        v_pager.setAdapter(pagerAdapter);
        v_pager.setOffscreenPageLimit(3);
        setCurrentPage(0);
    }

    private void setCurrentPage(int position) {
        // Resets every tab to grey and hides its underline, then highlights the chosen one; the
        // measure and log buttons appear only on the placement page.
        v_pager.setCurrentItem(position);
        for (int i = 0; i < tv_tab_title.length; i++) {
            tv_tab_title[i].setTextColor(0xFFCCCCCC);
            view_tab_line[i].setVisibility(View.GONE);
        }
        view_tab_line[position].setVisibility(View.VISIBLE);
        tv_tab_title[position].setTextColor(0xFFFFFFFF);
        if (position == 3) {
            btn_go_to_measure.setVisibility(View.VISIBLE);
            btn_add_log.setVisibility(View.VISIBLE);
        } else {
            btn_go_to_measure.setVisibility(View.GONE);
            btn_add_log.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupMyListener() {
    }

    @Override
    protected void setupViewsClick() {
        btn_add_log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // prepareForFinish is overridden here to run clickWriteToSaveCurrent, so the log
                // button writes pending changes before slideGoToActivity leaves.
                removeRunnableGetSignal();
                prepareForSave((byte) 2);
                prepareForFinish(slideGroupPosition, slideChildPosition);
            }
        });
        btn_presets.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Offline the presets button does nothing.
                if (PtApplication.isOnLineMode) {//在线模式下读取预设参
                    prepareForSave((byte) -2);
                    prepareForFinish(slideGroupPosition, slideChildPosition);
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (PtApplication.isOnLineMode) {//在线模式下保存参数
                    // Stops the timer loop and requests the preset file list, which arrives
                    // through the super-file reply branch of the receiver.
                    if (isLoop) {
                        isLoop = false;
                    }
                    getPresetsXMLFileList();
                }
            }
        });
        imgBtn_quick_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mySlidemenu.showMenu();
            }
        });
        for (int i = 0; i < tv_tab_title.length; i++) {
            // Each tab carries its page index as its tag. setCurrentItem then fires onPageSelected
            // when the page changes, and that is where the placement page starts its signal path.
            tv_tab_title[i].setTag(i);
            tv_tab_title[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    currentPageIndex = (Integer) view.getTag();
                    setCurrentPage(currentPageIndex);
                }
            });
        }
        v_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Entering the placement page runs click_Signal, which writes edits from the other
                // pages before the signal read starts.
                lastPageIndex = currentPageIndex;
                currentPageIndex = position;
                setCurrentPage(position);
                if (currentPageIndex == 3) {
                    click_Signal();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        sw_ch_enable.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {

            @Override
            public void onStateChanged(boolean left, boolean right) {
                // Left means disabled (0) and right means enabled (1); state changes with neither
                // flag set keep the previous value.
                if (left) {
                    ch_enable = 0;
                } else if (right) {
                    ch_enable = 1;
                }
                // 初始化和复制不能弹等待框
                if (!isChCopy && !isInitChEnable) {
                    sendSw_ch_enable(true);
                }
            }
        });

        btn_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showAlertCopy(mContext, R.string.dlg_title_copy, R.string.dlg_msg_copy_from_channel_A);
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

        btn_go_to_measure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_go_to_measure.setClickable(false);
                click_Go_To_Measure();
            }
        });

        //下面是Fragment中Placement中的监听事件
        ((PlacementFragment) fragments.get(3)).setPlacementListener(new PlacementFragment.PlacementListener() {

            @Override
            public void onOnlineRefresh() {
                // A refresh request only marks a write pending and stops the timer.
                readyForWritePlacementSpAddress();
                removeRunnableGetSignal();
            }

            @Override
            public void onVelocityClick(String unit, short unitCode, short average) {
                signalVelocityClick(unit, unitCode, average);
            }

            @Override
            public void onSpinnerChanged(View view) {
                LogUtil.error(TAG, "enter onTraversesSpSelect getFragment", false);
                LogUtil.error(TAG, "enter onTraversesSpSelect getFragment isChCopy = " + isChCopy, false);
                // A selection change goes through click_Signal, so the new choice is written
                // before reading resumes.
                click_Signal();
            }

            @Override
            public void onSoundLevelClick(String unitText, short unitType, short soundSpd) {
                signalSoundSpeedClick(unitText, unitType, soundSpd);
            }

            @Override
            public void onTransducerSpacingClick(String unitText, short unitType) {
                signalSpacingClick(unitText, unitType);
            }

            @Override
            public void onSignalTestClick(View v) {
                LogUtil.error(TAG, "enter onSignalListener getFragment isChCopy = " + isChCopy, false);
            }
        });

        ////////////////////////////设置slideMenu功能////////////////////
        setSlideMenuClickListener(ex_list, rl_deviceInfo, mySlidemenu, adapter);
    }

    public void showAlertCopy(Context context, int title_id, int content_id) {
        // On OK, while online and on the placement page, the copy waits until reads have finished:
        // stopGetSignalThread(13) leads to message 13, which runs copyOnline and then
        // sendChannelVariable. On other pages copyOnline runs at once and isChCopy is cleared
        // straight away. Offline the copy is only applied locally.
        AlertDialogHelper alertDialog = new AlertDialogHelper(context);
        alertDialog.showResDialog(title_id, content_id, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
        alertDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (PtApplication.isOnLineMode) {//online
                    if (currentPageIndex == 3) {// 在当前Placement页面
                        showMyProgressDialog(R.string.bt_writing_variable);
                        readyForWritePlacementSpAddress();
                        removeRunnableGetSignal();
                        stopGetSignalThread(13);
                    } else {
                        copyOnline();
                        isChCopy = false;
                    }
                } else {// offline
                    copyOffline();
                }
            }
        });
        alertDialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {

            }
        });
        alertDialog.setDismissListener(new AlertDialogHelper.DismissListener() {
            @Override
            public void onDismissed(boolean checked) {
            }
        });
        alertDialog.show();
    }

    private void copyOffline() {
        // Replaces channel B and the current channel with a single clone of channel A, so both
        // fields refer to the same object. Also copies A's unit, display and logging options, then
        // refreshes the switch, the buttons, the pager enable state and every page.
        PtApplication.Pt_Channel_B = PtApplication.Pt_Current_Channel = (PtChannel) PtApplication.Pt_Channel_A.clone();
        PtApplication.Pt_Pro_Opt.getInstance().setChannelBUnits(PtApplication.Pt_Pro_Opt.getInstance().getChannelAUnits());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelBDisplay(PtApplication.Pt_Pro_Opt.getInstance().getChannelADisplay());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelBLogging(PtApplication.Pt_Pro_Opt.getInstance().getChannelALogging());
        getActivityChannelEnableData();
        setSw_ch_enable();
        setActivityUIEnable_Disable(isEnable);
        setPagerUIAllEnable_Disable(isEnable);
        setAllChangePageContent();
    }

    private void copyOnline() {
        // Same copy as copyOffline, but the pages' enable state is left alone and isChCopy is set.
        // While it is set the switch listener sends nothing, and the next send path reloads the
        // enable state.
        PtApplication.Pt_Channel_B = PtApplication.Pt_Current_Channel = (PtChannel) PtApplication.Pt_Channel_A.clone();
        PtApplication.Pt_Pro_Opt.getInstance().setChannelBUnits(PtApplication.Pt_Pro_Opt.getInstance().getChannelAUnits());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelBDisplay(PtApplication.Pt_Pro_Opt.getInstance().getChannelADisplay());
        PtApplication.Pt_Pro_Opt.getInstance().setChannelBLogging(PtApplication.Pt_Pro_Opt.getInstance().getChannelALogging());
        isChCopy = true;
        getActivityChannelEnableData();
        setSw_ch_enable();
        setActivityUIEnable_Disable(isEnable);
        setAllChangePageContent();
    }

    private void setActivityUIEnable_Disable(boolean enable) {
        // Only the four action buttons follow the channel enable state here; the pages are handled
        // by setPagerUIAllEnable_Disable.
        btn_go_to_measure.setEnabled(enable);
        btn_save.setEnabled(enable);
        btn_copy.setEnabled(enable);
        btn_add_log.setEnabled(enable);
    }

    @Override
    protected void prepareForFinish(byte positionParent, byte positionChild) {
        // Both positions are ignored; every finish request goes through clickWriteToSaveCurrent.
        clickWriteToSaveCurrent();
    }

    public void clickWriteToSaveCurrent() {
        // Online, pending edits are validated first. With no errors and some changes they are
        // written as type 37, whose logout reply decides whether to leave; with no changes the
        // screen leaves at once; with errors it shows the first invalid label and the over-limit
        // list. Offline it leaves immediately.
        if (PtApplication.isOnLineMode) {//save
            isLoop = false;
            isMinSSOverMaxSS = false;
            isExceededValue = false;
            HashMap<Byte, ArrayList<DataParam>> map = getFragmentSendArray();
            if (map.size() == 0) {
                if (arrayWriteChObject.size() > 0) {
                    hideLimitWarnBtn();
                    removeRunnableGetSignal();
                    clearReadArray();
                    readSignalComplete = true;
                    sendWriteType = 37;
                    writeError = false;
                    // A sound speed error leaves arrayWriteChObject empty, so the flow takes the
                    // else branch, where the same check keeps the screen from leaving.
                    if (!isMinSSOverMaxSS) {
                        sendLoginStepOne();
                    }
                } else {
                    if (!isMinSSOverMaxSS) {
                        slideGoToActivity(this);
                    }
                }
            } else {
                // Example: one invalid entry labelled Wall and two over-limit entries produce
                // "Wall" plus the invalid text, a newline and the over-limit text. The warn icon
                // then shows, and its list holds the two entries.
                content = "";
                if (map.containsKey((byte) 0)) {
                    ArrayList<DataParam> arrayList_a = map.get((byte) 0);
                    if (arrayList_a.size() > 0) {
                        DataParam dataParam = arrayList_a.get(0);
                        content = dataParam.getLabel() + " " + getResources().getString(R.string.dlg_msg_input_invalid_number);//dataParam.getLabel()领域的名称
                    }
                }
                if (map.containsKey((byte) 1)) {
                    ArrayList<DataParam> arrayList_a = map.get((byte) 1);
                    if (arrayList_a.size() > 0) {
                        showLimitWarnBtn();
                        listErrorLimitAdapter.setData(arrayList_a);
                        content = content + "\n" + getResources().getString(R.string.dlg_msg_input_over_limit_number);
                    } else {
                        hideLimitWarnBtn();
                    }
                }
                showAlertDialogInputNumberCheckError(mContext, content);
                btn_go_to_measure.setClickable(true);
            }
        } else { //offline
            slideGoToActivity(this);
        }
    }

    //下面是读取预装载模板列表
    private void getPresetsXMLFileList() {
        if (!PtApplication.isOnLineMode) {
            return;
        }
        showMyProgressDialog(R.string.bt_get_presets_file_list);
        // Type 87 tells the super-file branch of the receiver to decode its reply as the preset
        // list.
        sendReadType = 87;
        PtApplication.My_BlueTooth.readFileList((byte) 1);
    }

    public void readyForWritePlacementSpAddress() {
        // Marks a placement write as pending, so a finished 81 batch does not reschedule itself,
        // and allows postRunnableGetSignal to schedule reads.
        writeSignal = true;
        clickSignalTest = true;
    }

    public void cancelForWritePlacementSpAddress() {
        // Only the pending-write flag is cleared; clickSignalTest stays set.
        writeSignal = false;
    }

    @Override
    public void click_Go_To_Measure() {
        // The base class runs first, then this screen validates and writes before opening measure
        // editing.
        super.click_Go_To_Measure();
        goToMeasure();
    }

    private void goToMeasure() {
        // Same validation as clickWriteToSaveCurrent, but changes go out as write type 1, whose
        // logout reply opens measure editing. With nothing to write, measure editing opens at
        // once, and offline it opens without any check.
        if (PtApplication.isOnLineMode) {
            isLoop = false;
            isMinSSOverMaxSS = false;
            isExceededValue = false;
            HashMap<Byte, ArrayList<DataParam>> map = getFragmentSendArray();
            if (map.size() == 0) {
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
                content = "";
                if (map.containsKey((byte) 0)) {
                    ArrayList<DataParam> arrayList_a = map.get((byte) 0);
                    if (arrayList_a.size() > 0) {
                        DataParam dataParam = arrayList_a.get(0);
                        content = dataParam.getLabel() + " " + getResources().getString(R.string.dlg_msg_input_invalid_number);
                    }
                }
                if (map.containsKey((byte) 1)) {
                    ArrayList<DataParam> arrayList_a = map.get((byte) 1);
                    if (arrayList_a.size() > 0) {
                        showLimitWarnBtn();
                        listErrorLimitAdapter.setData(arrayList_a);
                        content = content + "\n" + getResources().getString(R.string.dlg_msg_input_over_limit_number);
                    } else {
                        hideLimitWarnBtn();
                    }
                }
                showAlertDialogInputNumberCheckError(mContext, content);
                btn_go_to_measure.setClickable(true);
            }
        } else {//offline
            goToMeasureEditActivity("ACTION_OTHER_TO_MEASURE_EDIT");
        }
    }

    /**
     * Collects the values changed in the pages into arrayWriteChObject; returns the invalid (key 0)
     * and over-limit (key 1) entries when there are any.
     */
    private HashMap<Byte, ArrayList<DataParam>> getFragmentSendArray() {
        LogUtil.error(TAG, "enter getFragmentSendArray enter count ---", false);
        HashMap<Byte, ArrayList<DataParam>> map = new HashMap<>();
        // Both collections are reset on every call, so the write list holds only what the pages
        // report now.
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
        PipeFragment pipeFragment = (PipeFragment) fragments.get(0);
        FluidFragment fluidFragment = (FluidFragment) fragments.get(1);
        ChannelTransducersFragment transducersFragment = (ChannelTransducersFragment) fragments.get(2);
        PlacementFragment placementFragment = (PlacementFragment) fragments.get(3);
        // isSendWriteArrayByString selects the tag-based collectors, which return no errors here,
        // so the returned map stays empty on that branch.
        if (isSendWriteArrayByString) {
            pipeFragment.saveChannelData(mapFragmentArray);
            fluidFragment.putFluidData(mapFragmentArray);
            transducersFragment.collectSettings(mapFragmentArray);
            placementFragment.collectSettings(mapFragmentArray);
            arrayWriteChObject.addAll(getSendArray(transUI_Tag_To_WriteObject()));
        } else {
            // Each page returns its validation errors and adds its valid changed values to
            // mapFragmentWriteArray; the placement page only adds values.
            ArrayList errorList = new ArrayList<>();
            errorList.addAll(pipeFragment.buildSaveData(mapFragmentWriteArray));
            errorList.addAll(fluidFragment.collectValidationMessages(mapFragmentWriteArray));
            errorList.addAll(transducersFragment.buildSettingsList(mapFragmentWriteArray));
            placementFragment.collectDetails(mapFragmentWriteArray);
            LogUtil.error(TAG, "enter getFragmentSendArray 1 mapFragmentWriteArray size---" + mapFragmentWriteArray.size(), false);
            LogUtil.error(TAG, "enter getFragmentSendArray 2 errorList size---" + errorList.size(), false);
            if (errorList.size() == 0) {
                ArrayList sendArray = getSendArray(transUI_Array_To_WriteObject());
                LogUtil.error(TAG, "enter getFragmentSendArray 3 objects size---" + sendArray.size(), false);
                // Sound speed is checked only once every field is valid. If it fails, nothing is
                // queued and isMinSSOverMaxSS tells the callers not to write.
                if (!fluidFragment.isSoundSpeedValid()) {
                    isMinSSOverMaxSS = true;
                    showMinSoundSpeedOverMaxSoundSpeedError();
                    btn_go_to_measure.setClickable(true);
                } else {
                    isMinSSOverMaxSS = false;
                    // addChEnableWrite for register 8450 runs before the page values are appended.
                    addChEnableWrite((short) 8450);
                    arrayWriteChObject.addAll(sendArray);
                }
            } else {
                // Errors must have type 0 (invalid) or 1 (over limit), the only keys created here.
                // Each error is appended to the list for its type.
                map.put((byte) 0, new ArrayList<DataParam>());
                map.put((byte) 1, new ArrayList<DataParam>());
                for (DataParam param : (ArrayList<DataParam>) errorList) {
                    ArrayList<DataParam> errorTypeList = map.get(param.getType());
                    errorTypeList.add(param);
                    map.put(param.getType(), errorTypeList);
                }
            }
        }
        LogUtil.error(TAG, "enter getFragmentSendArray 4 arraywrite size---" + arrayWriteChObject.size(), false);
        return map;
    }

    public void setMinmumFlowData(float data) {
        dataMinimumFlow = data;
    }

    public void setSoundSpeedSpData(float data) {
        dataSoundSpeedSp = data;
    }

    /**
     * The dialog and its listener are built once; later calls only update unit, display mode and
     * the last sound speed read before showing it. Offline the setting callback writes nothing.
     */
    private void signalSoundSpeedClick(String unitText, short unitType, short soundSpeedType) {
        if (dialogSoundSpeedSet == null) {
            dialogSoundSpeedSet = new DialogSoundSpeedSet(mContext);
            dialogSoundSpeedSet.setListener(new DialogSoundSpeedSet.SoundSpeedListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void inputError(short unitType, String unitText) {
                    String warningMsg;
                    // When the unit's bounds are known, the message gives the minimum and maximum
                    // to one decimal place; otherwise the generic invalid-number text is shown.
                    if (PtApplication.MapMaxMinValue.containsKey(unitType)) {
                        warningMsg = String.format(
                                mContext.getResources().getString(R.string.dlg_msg_spacing_num_error),
                                UIUtils.formatFloatFixed(PtApplication.MapMaxMinValue.get(unitType)[0], (byte) 1),
                                UIUtils.formatFloatFixed(PtApplication.MapMaxMinValue.get(unitType)[1], (byte) 1),
                                unitText);
                    } else {
                        warningMsg = mContext.getResources().getString(R.string.dlg_msg_input_invalid_number);
                    }
                    showAlertDialogInputNumberCheckError(mContext, warningMsg);
                }

                @Override
                public void setting(float data, short unitType, String unitText) {
                    if (PtApplication.isOnLineMode) {//online
                        // Online, MapMaxMinValue must hold an entry for this unit type, with the
                        // minimum at index 0 and the maximum at index 1. Example: with bounds 1.0
                        // and 5.0, an input of 6.2 shows the range message and 3.0 is written.
                        float min = PtApplication.MapMaxMinValue.get(unitType)[0];
                        float max = PtApplication.MapMaxMinValue.get(unitType)[1];
                        if (data < min || data > max) {
                            String warningMsg = String.format(
                                    mContext.getResources().getString(R.string.dlg_msg_spacing_num_error),
                                    UIUtils.formatFloatFixed(min, (byte) 1),
                                    UIUtils.formatFloatFixed(max, (byte) 1),
                                    unitText);
                            showAlertDialogInputNumberCheckError(mContext, warningMsg);
                        } else {
                            clickWriteSoundSpeedNum(data, unitType);
                        }
                    }
                }
            });
        }
        dialogSoundSpeedSet.setUnitType(unitType);
        dialogSoundSpeedSet.setDisplayMode(soundSpeedType);
        dialogSoundSpeedSet.setUnitText(unitText);
        dialogSoundSpeedSet.setSoundSpeed(dataSoundSpeedSp);
        dialogSoundSpeedSet.show();
    }

    private void signalSpacingClick(String unitText, short unitType) {
        // Same pattern as the sound speed dialog. Offline, though, the spacing is stored straight
        // on the current channel's placement and shown on the placement page, and the dialog is
        // prefilled from channel B's placement rather than from a device read.
        if (dialogSpacingNum == null) {
            dialogSpacingNum = new DialogSpacingNum(mContext);
            dialogSpacingNum.setListener(new DialogSpacingNum.SpacingSettingListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void inputError(short unitType, String unitText) {
                    String warningMsg;
                    if (PtApplication.MapMaxMinValue.containsKey(unitType)) {
                        warningMsg = String.format(
                                mContext.getResources().getString(R.string.dlg_msg_spacing_num_error),
                                UIUtils.formatFloatFixed(PtApplication.MapMaxMinValue.get(unitType)[0], (byte) 1),
                                UIUtils.formatFloatFixed(PtApplication.MapMaxMinValue.get(unitType)[1], (byte) 1),
                                unitText);
                    } else {
                        warningMsg = mContext.getResources().getString(R.string.dlg_msg_input_invalid_number);
                    }
                    showAlertDialogInputNumberCheckError(mContext, warningMsg);
                }

                @Override
                public void setting(float data, short unitType, String unitText) {
                    if (PtApplication.isOnLineMode) {//online
                        // Same range rule as the other dialogs: values below index 0 or above
                        // index 1 of the unit's bounds are rejected with the range message.
                        float min = PtApplication.MapMaxMinValue.get(unitType)[0];
                        float max = PtApplication.MapMaxMinValue.get(unitType)[1];
                        if (data < min || data > max) {
                            String warningMsg = String.format(
                                    mContext.getResources().getString(R.string.dlg_msg_spacing_num_error),
                                    UIUtils.formatFloatFixed(min, (byte) 1),
                                    UIUtils.formatFloatFixed(max, (byte) 1),
                                    unitText);
                            showAlertDialogInputNumberCheckError(mContext, warningMsg);
                        } else {
                            clickWriteSpacingNum(data, unitType);//写数据到地址
                        }
                    } else {//offline
                        dialogSpacingNum.dismiss();
                        PtApplication.Pt_Current_Channel.getPlacement().setTransducer_spacing(data);
                        ((PlacementFragment) fragments.get(3)).setTransducerSpacing(data);//更新视图
                    }
                }
            });
        }
        dialogSpacingNum.setUnitType(unitType);
        dialogSpacingNum.setUnitText(unitText);
        dialogSpacingNum.setSpacing(PtApplication.Pt_Channel_B.getPlacement().getTransducer_spacing());
        dialogSpacingNum.show();
    }

    private void signalVelocityClick(String unitText, short unitCode, short flowUnitCode) {
        // One dialog gives two outputs: setting writes a minimum flow cutoff value and onZeroFlow
        // writes a zero flow value. Both use the same delayed write pattern, each with its own
        // message code. Zero flow input is turned on every time the dialog opens.
        if (dialogVelocitySet == null) {
            dialogVelocitySet = new DialogVelocitySet(mContext);
            dialogVelocitySet.setListener(new DialogVelocitySet.VelocitySetListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void inputError(short unitType, String unitText) {
                    String warningMsg;
                    if (PtApplication.MapMaxMinValue.containsKey(unitType)) {
                        warningMsg = String.format(
                                mContext.getResources().getString(R.string.dlg_msg_spacing_num_error),
                                UIUtils.formatFloatFixed(PtApplication.MapMaxMinValue.get(unitType)[0], (byte) 1),
                                UIUtils.formatFloatFixed(PtApplication.MapMaxMinValue.get(unitType)[1], (byte) 1),
                                unitText);
                    } else {
                        warningMsg = mContext.getResources().getString(R.string.dlg_msg_input_invalid_number);
                    }
                    showAlertDialogInputNumberCheckError(mContext, warningMsg);
                }

                @Override
                public void setting(float data, short unitType, String unitText) {
                    if (PtApplication.isOnLineMode) {//online
                        float min = PtApplication.MapMaxMinValue.get(unitType)[0];
                        float max = PtApplication.MapMaxMinValue.get(unitType)[1];
                        if (data < min || data > max) {
                            String warningMsg = String.format(
                                    mContext.getResources().getString(R.string.dlg_msg_spacing_num_error),
                                    UIUtils.formatFloatFixed(min, (byte) 1),
                                    UIUtils.formatFloatFixed(max, (byte) 1),
                                    unitText);
                            showAlertDialogInputNumberCheckError(mContext, warningMsg);
                        } else {
                            clickWriteVelocityNum(data, unitType);
                        }
                    }
                }

                @Override
                public void onZeroFlow(float zero, short unitTypeZero) {
                    clickWriteZeroFlow(zero, unitTypeZero);
                }
            });
        }
        dialogVelocitySet.setZeroFlowEnabled(true);
        dialogVelocitySet.setUnitCode(unitCode);
        dialogVelocitySet.setFlowUnitCode(flowUnitCode);
        dialogVelocitySet.setUnitText(unitText);
        dialogVelocitySet.setVelocity(dataMinimumFlow);
        dialogVelocitySet.show();
    }

    public void clickWriteSoundSpeedNum(float data, short unitTypeSoundSpeed) {
        // Queues one value and waits for any running signal read before writing. The runnable
        // first runs after 2 s, then every 1 s until readSignalComplete is true, then posts
        // message 5, which starts login with write type 33. The done flag stops a late run from
        // posting the message twice.
        if (PtApplication.isOnLineMode) {//online
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            // clearWriteArray emptied the write list first, so this value is the only one written.
            UIUtils.validateAndAddValueWithUnit(unitTypeSoundSpeed, String.valueOf(data), (byte) 1, getResources().getString(R.string.SOUND_SPEED_LEVEL),
                    arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(5);
                    } else
                        handler.postDelayed(this, 1000);
                }
            }, 2000);
        }
    }

    public void clickWriteSpacingNum(float data, short unitTypeSpacing) {
        // Same wait as the sound speed write; message 6 starts login with write type 30.
        if (PtApplication.isOnLineMode) {//online
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            UIUtils.validateAndAddValueWithUnit(unitTypeSpacing, String.valueOf(data), (byte) 1, getResources().getString(R.string.TRANSDUCER_SPACING),
                    arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(6);
                    } else
                        handler.postDelayed(this, 1000);
                }
            }, 2000);
        }
    }

    /**
     * click write zero flow
     */
    public void clickWriteZeroFlow(float data, short unitTypeMinFlow) {
        // Same wait as the other single-value writes; message 4 starts login with write type 31.
        if (PtApplication.isOnLineMode) {//online
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            UIUtils.validateAndAddValueWithUnit(unitTypeMinFlow, String.valueOf(data), (byte) 1,
                    getResources().getString(R.string.ZERO_FLOW), arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(4);
                    } else
                        handler.postDelayed(this, 1000);
                }
            }, 2000);
        }
    }

    public void clickWriteVelocityNum(float data, short unitTypeVelocity) {
        // Same wait as the other single-value writes; message 3 starts login with write type 32.
        if (PtApplication.isOnLineMode) {//online
            clearWriteArray();
            readyForWritePlacementSpAddress();
            removeRunnableGetSignal();
            showMyProgressDialog(R.string.bt_writing_variable);
            UIUtils.validateAndAddValueWithUnit(unitTypeVelocity, String.valueOf(data), (byte) 1, getResources().getString(R.string.MINIMUM_FLOW_CUTOFF),
                    arrayWriteChObject, null, null);
            handler.postDelayed(new Runnable() {
                boolean done = false;

                @Override
                public void run() {
                    if (readSignalComplete && !done) {
                        done = true;
                        handler.removeCallbacks(this);
                        handler.sendEmptyMessage(3);
                    } else
                        handler.postDelayed(this, 1000);
                }
            }, 2000);
        }
    }

    public void click_Signal() {
        // Runs when the placement page is entered and when its selection changes; offline it does
        // nothing. With valid changes it waits for the running read (first check after 2 s, then
        // every 0.5 s) and posts message 0, which writes them as type 2; that type's logout reply
        // restarts the 81 read. With no changes it resyncs after a copy and restarts reading
        // unless the timer loop is on. With errors it shows them and starts no read.
        if (PtApplication.isOnLineMode) {
            clearWriteArray();
            readyForWritePlacementSpAddress();
            HashMap<Byte, ArrayList<DataParam>> map = getFragmentSendArray();//得到未写到PT中的项的值，过滤掉未更改的项
            if (map.size() == 0) {
                hideLimitWarnBtn();
                if (arrayWriteChObject.size() > 0) {//当有数据更改时,写数据到PT中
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
                                } else
                                    handler.postDelayed(this, 500);
                            }
                        }, 2000);
                    }
                } else {//当无数据更改时，开始直接使用远程mudbus地址更新view
                    if (isChCopy) {
                        getActivityChannelEnableData();
                        setSw_ch_enable();
                        isChCopy = false;
                    }
                    cancelForWritePlacementSpAddress();
                    dismissMyProgressDialog();
                    // A sound speed error or a timer loop that is already on keeps this path from
                    // posting a second read runnable.
                    if (!isMinSSOverMaxSS && !isLoop) {
                        writeSignal = false;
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
                cancelForWritePlacementSpAddress();
                dismissMyProgressDialog();
                content = "";
                if (map.containsKey((byte) 0)) {
                    ArrayList<DataParam> arrayList_a = map.get((byte) 0);
                    if (arrayList_a.size() > 0) {
                        DataParam dataParam = arrayList_a.get(0);
                        content = dataParam.getLabel() + " " + getResources().getString(R.string.dlg_msg_input_invalid_number);
                    }
                }
                if (map.containsKey((byte) 1)) {
                    ArrayList<DataParam> arrayList_a = map.get((byte) 1);
                    if (arrayList_a.size() > 0) {
                        showLimitWarnBtn();
                        listErrorLimitAdapter.setData(arrayList_a);
                        content = content + "\n" + getResources().getString(R.string.dlg_msg_input_over_limit_number);
                    } else {
                        hideLimitWarnBtn();
                    }
                }
                showAlertDialogInputNumberCheckError(mContext, content);
            }
        }
    }

    private void sendChannelVariable() {
        // Unlike click_Signal, it starts the login for write type 2 at once without polling
        // readSignalComplete. The message 13 path reaches it only after runStopGetSignal found the
        // read list empty.
        HashMap<Byte, ArrayList<DataParam>> map = getFragmentSendArray();
        if (map.size() == 0) {
            hideLimitWarnBtn();
            if (arrayWriteChObject.size() > 0) {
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
                    dismissMyProgressDialog();
                }
            } else {
                if (isChCopy) {
                    getActivityChannelEnableData();
                    setSw_ch_enable();
                    isChCopy = false;
                }
                // Without changes or with errors, the placement first-traverse flag is reset and
                // the timer restarts unless isLoop is already on.
                setPlacementFirstTraver(false);
                dismissMyProgressDialog();
                if (!isMinSSOverMaxSS) {
                    if (!isLoop) {
                        cancelForWritePlacementSpAddress();
                        clearReadArray();
                        postRunnableGetSignal();
                    }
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
            if (map.containsKey((byte) 0)) {
                ArrayList<DataParam> arrayList_a = map.get((byte) 0);
                if (arrayList_a.size() > 0) {
                    DataParam dataParam = arrayList_a.get(0);
                    content = dataParam.getLabel() + " " + getResources().getString(R.string.dlg_msg_input_invalid_number);
                }
            }
            if (map.containsKey((byte) 1)) {
                ArrayList<DataParam> arrayList_a = map.get((byte) 1);
                if (arrayList_a.size() > 0) {
                    showLimitWarnBtn();
                    listErrorLimitAdapter.setData(arrayList_a);
                    content = content + "\n" + getResources().getString(R.string.dlg_msg_input_over_limit_number);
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

    private void sendSw_ch_enable(boolean justWrite) {
        // Online, isInitChEnable is set so the switch cannot send again until the type 3 logout
        // reply clears it. The runnable first runs after 1 s, retries every 1 s until
        // readSignalComplete is true, then posts message 2, which builds the one-value write.
        // Offline the channel is updated directly and the UI follows the new state.
        if (PtApplication.isOnLineMode) {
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
                    } else
                        handler.postDelayed(this, 1000);
                }
            }, 1000);
        } else {//offline
            PtApplication.Pt_Current_Channel.setEnable(ch_enable);
            getActivityChannelEnableData();
            setSw_ch_enable();
            setActivityUIEnable_Disable(isEnable);
            setPagerUIAllEnable_Disable(isEnable);
        }
    }

    private void getActivityChannelEnableData() {
        // Falls back to channel B when no current channel is set. isEnable mirrors ch_enable == 1,
        // so a value of 2, for example, counts as disabled.
        if (PtApplication.Pt_Current_Channel == null) {
            PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_B;
        }
        ch_enable = PtApplication.Pt_Current_Channel.getEnable();
        if (ch_enable == 1) {
            isEnable = true;
        } else {
            isEnable = false;
        }
    }

    private void dealWithReadData(short address, byte[] data) {
        // Only replies to the placement signal read (81) are applied here.
        if (sendReadType == 81) {
            refreshSignal(address, data);
        }
    }

    public void refreshSignal(short address, byte[] data) {
        // Each 81 reply is applied in three ways. A placement setter named for the address is
        // called with the float decoded at offset 0, and selected addresses update the dialog
        // defaults and searching state. Finally the two diagnostics are updated through
        // UIUtils.applyDeviceBytesByChannel.
        PathGeometry placement = PtApplication.Pt_Current_Channel.getPlacement();
        Class placementClass = placement.getClass();
        // the placement setter for this address is looked up by name
        String methodName = (String) CModBus.setterNameByRegister.get(address);
        if (methodName != null) {
            try {
                // getDeclaredMethod finds only methods declared on the placement object's own
                // class that take a single float. A setter found elsewhere raises
                // NoSuchMethodException, which is only printed, so that address updates nothing on
                // the placement.
                placementClass.getDeclaredMethod(methodName, float.class).invoke(placement, ByteUtils.toFloat(data, 0));
                ((PlacementFragment) fragments.get(3)).refreshData2();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Either address of each pair updates the same field.
        if (address == 9260 || address == 10284) {
            setSoundSpeedSpData(ByteUtils.toFloat(data));
        } else if (address == 9256 || address == 10280) {
            setMinmumFlowData(ByteUtils.toFloat(data));
        } else if (address == 1792) {
            setSearchingData(data);
        }
        UIUtils.applyDeviceBytesByChannel(sparseArrayPlacement, address, data);
    }

    //设置搜索图标
    public void refreshSearchingStatus() {
        // Runs after each finished 81 batch, using the flag set by the latest 1792 reply.
        PlacementFragment placementFragment = (PlacementFragment) fragments.get(3);
        LogUtil.error("ProgramAActivity", "isShowSearching = " + isShowSearching, false);
        if (isShowSearching) {
            placementFragment.startSearchAnimation();
        } else {
            placementFragment.stopSearchAnimation();
        }
    }

    public void refreshSignalStatus() {
        // While searching, the status icons are hidden. Otherwise the signal icon follows the
        // first diagnostic, and sound speed status follows both values of the second.
        PlacementFragment placementFragment = (PlacementFragment) fragments.get(3);
        if (isShowSearching) {
            placementFragment.hideStatusIcons();
        } else {
            placementFragment.showSoundSpeedStatus();
            placementFragment.updateSignalStatus(sparseArrayPlacement.get(0x2A9A).getValue());
            placementFragment.updateSoundSpeedStatus(sparseArrayPlacement.get(0x2AC0).getValue(), sparseArrayPlacement.get(0x2AC0).getSecondaryValue());
        }
    }

    private void stopGetSignalThread(int what) {
        // Defers the action coded by what until reading has stopped; runStopGetSignal first checks
        // after 100 ms.
        taskType = what;
        handler.postDelayed(runStopGetSignal, 100L);
    }

    public void setSearchingData(byte[] data) {
        // Searching shows only for a value that is not zero whose first byte is 0x02 and third
        // byte is 0x07. For example, bytes 02 00 07 00 give true and 02 00 05 00 give false. A
        // value that is not zero needs at least three bytes.
        if (ByteUtils.toInt(data) != 0) {//不为0
            if (data[0] == 0x02) {
                if (data[2] == 0x07) {
                    isShowSearching = true;
                } else {
                    isShowSearching = false;
                }
            } else {
                isShowSearching = false;
            }
        } else {//0
            isShowSearching = false;
        }
    }

    private Handler handler = new Handler() {
        // Message codes: 0 writes page edits as type 2; 2 writes the switch state; 3, 4, 5, 6 and
        // 7 start login for write types 32, 31, 33, 30 and 0; 1 leaves for measure; 8 resyncs
        // after a copy; 9 runs click_Signal again; 10 and 11 post 8 and 9 after 10 s; 12 and 13
        // send channel variables, 13 after copying; 14 copies offline and restarts reading; 15
        // goes to measure.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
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
                    finish();
                    goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", MeasureActivity.class, false);
                    break;
                case 2: {
                    // Builds one integer DataParam for the register held in the switch tag with
                    // the current ch_enable, and hands it to sendWriteItemWithNoGoToMeasure with
                    // code 3.
                    TypedMeasureValue data = new DataParam();
                    data.setId(((Short) sw_ch_enable.getTag()).shortValue());
                    data.setValueType((byte) 0);
                    data.setIntValue(ch_enable);
                    ArrayList arrayList2 = new ArrayList<>();
                    arrayList2.add(data);
                    sendWriteItemWithNoGoToMeasure(arrayList2, (byte) 3);
                }
                break;
                case 3:
                    sendWriteType = 32;
                    sendLoginStepOne();
                    break;
                case 4:
                    sendWriteType = 31;
                    sendLoginStepOne();
                    break;
                case 5:
                    sendWriteType = 33;
                    sendLoginStepOne();
                    break;
                case 6:
                    sendWriteType = 30;
                    sendLoginStepOne();
                    break;
                case 7:
                    sendWriteType = 0;
                    sendLoginStepOne();
                    break;
                case 8:
                    if (isChCopy) {
                        getActivityChannelEnableData();
                        setSw_ch_enable();
                        setActivityUIEnable_Disable(isEnable);
                        isChCopy = false;
                    }
                    dismissMyProgressDialog();
                    break;
                case 9:
                    click_Signal();
                    break;
                case 10: {
                    int delayTime = 10000;//延迟10秒
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(8);
                        }
                    }, delayTime);
                }
                break;
                case 11: {
                    int delayTime = 10000;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(9);
                        }
                    }, delayTime);
                }
                break;
                case 12:
                    sendChannelVariable();
                    break;
                case 13:
                    copyOnline();
                    sendChannelVariable();
                    break;
                case 14:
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
     * Starts one 81 read batch, but only while the timer loop is on and sendReadType is -1.
     * readSignalComplete stays false until that batch's completion in the receiver sets it back.
     */
    private Runnable runnableGetSignal = new Runnable() {

        @Override
        public void run() {
            if (isLoop && sendReadType == -1) {
                readSignalComplete = false;
                prepareReadArray((byte) 81);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {// receive bundle from PresetsActivity
            boolean needRefresh = data.getBooleanExtra("EXTRA_NEED_FRESH_CHANNEL", false);
            LogUtil.error(TAG, "needRefresh = " + needRefresh, false);
            if (needRefresh) {
                isInitChEnable = true;
                hideLimitWarnBtn();
                getActivityChannelEnableData();
                setSw_ch_enable();
                setActivityUIEnable_Disable(isEnable);
                setAllChangePageContent();
                setPlacementFirstTraver(false);
                isInitChEnable = false;
            }
            LogUtil.error(TAG, "needRefresh isLoop = " + isLoop, false);
            cancelForWritePlacementSpAddress();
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
    protected void onPause() {
        super.onPause();
    }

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
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRootActivity) {
                prepareForSave((byte) -1);
                prepareForFinish(slideGroupPosition, slideChildPosition);
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void registerReceiver() {
        // Registered only online and at most once; isRegisterReceiver tracks whether it is
        // registered.
        if (!isRegisterReceiver && PtApplication.isOnLineMode) {
            IntentFilter filter = new IntentFilter();
            filter
                    .addAction("ACTION_BLUETOOTH_WRITE_DATA");
            filter
                    .addAction("ACTION_BLUETOOTH_READ_DATA");
            filter
                    .addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
            filter
                    .addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
            filter.addAction("ACTION_BLUETOOTH_DISCONNECT");
            filter
                    .addAction("ACTION_BLUETOOTH_WRITE_FILE_DATA");
            filter
                    .addAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
            registerBroadcastReceiver(mReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    private void unregisterReceiver() {
        // Does nothing unless the receiver is registered, so onStop, doDestroy and the slide
        // transitions may each call it.
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(mReceiver);
            // No reply reaches this screen any more, so a running signal read counts as ended.
            readSignalComplete = true;
        }
    }

    /**
     * init read signal
     */
    public void initReadSignal() {
        // Timer reads start switched off, repeat every 1000 ms, and no read is marked as in
        // progress.
        isLoop = false;
        handlerTaskForGetSignal = new Handler();// 实例化主线程，直接在ui线程操作
        delayTime = 1000;
        sendReadType = -1;
    }

    /***
     * start the time
     */
    public void postRunnableGetSignal() {
        // isLoop is set even when nothing is posted, for example while clickSignalTest is still
        // false.
        isLoop = true;
        if (handlerTaskForGetSignal != null && clickSignalTest) {
            handlerTaskForGetSignal.postDelayed(runnableGetSignal, delayTime);
        }
    }

    /************
     * stop the time
     **************/
    public void removeRunnableGetSignal() {
        // Clearing isLoop also stops a pending runnableGetSignal from starting a batch if it runs
        // anyway.
        isLoop = false;
        if (handlerTaskForGetSignal != null) {
            handlerTaskForGetSignal.removeCallbacks(runnableGetSignal);
        }
    }

    private Runnable runStopGetSignal = new Runnable() {
        @Override
        public void run() {
            // Checks the read list's size while holding its lock; it polls every 100 ms until the
            // list is empty, then sends taskType.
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
     * show alert when write file error
     */
    private void showAlertWriteFileError(String title) {
        // A second error while the dialog is open is not shown; the OK button closes the dialog
        // and clears the field.
        if (alertDialog == null) {
            alertDialog = new AlertDialogHelper(mContext);
            alertDialog.showTextDialog(getResources().getString(R.string.dlg_title_warn), title,
                    getResources().getString(R.string.dlg_btn_ok), null);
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
     * dismiss alert when write file error
     */
    private void dismissAlertWriteFileError() {
        alertDialog.dismiss();
        alertDialog = null;
    }

    private void showLimitWarnBtn() {
        // isExceededValue follows the warn icon's visibility; hiding the icon also hides the open
        // error list.
        iv_warn.setVisibility(View.VISIBLE);
        isExceededValue = true;
    }

    private void hideLimitWarnBtn() {
        iv_warn.setVisibility(View.GONE);
        hideLimitWarnView();
        isExceededValue = false;
    }

    private void showLimitWarnView() {
        rl_limit_error.setVisibility(View.VISIBLE);
    }

    private void hideLimitWarnView() {
        rl_limit_error.setVisibility(View.GONE);
    }

    private void dismissDialogSavePresets() {
        if (dialogSavePresets != null) {
            dialogSavePresets.dismiss();
        }
    }

    @Override
    protected void showLimitError() {
        // Shows again the text built by the last validation pass.
        super.showLimitError();
        showAlertDialogInputNumberCheckError(mContext, content);
    }

    @Override
    public void onFluidTempTypeSelect(int type) {
        // Only types 1 and 2 on the visible fluid page, while online, trigger a read, and only
        // when the page is not already waiting. The 101 completion clears the ready flag set here.
        if (currentPageIndex == 1 && PtApplication.isOnLineMode) {//当前页面是流体页面和在线模式
            fluidTempType = type;
            FluidFragment fluidFragment = (FluidFragment) fragments.get(1);
            if ((fluidTempType == 1 || fluidTempType == 2) && !fluidFragment.isReady()) {
                fluidFragment.setReady(true);
                removeRunnableGetSignal();
                showMyProgressDialog(R.string.bt_writing_variable);
                clearReadArray();
                readSignalComplete = true;
                prepareReadArray((byte) 101);
            }
        }
    }

    @Override
    protected void slideLogs() {    // 切換到Logs頁面
        // If the receiver was registered, unregistering forces readSignalComplete true, so the
        // poll normally passes on its first run after 2 s and sends code 3 to handlerDelayDismiss.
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
                    handlerDelayDismiss.postDelayed(this, 2000);
                }
            }
        }, 2000);
    }

    @Override
    protected void slideMeasure() { // 切换到Measure页面
        // Same pattern as slideLogs with a 1 s poll and code 2; the runnable removes itself once
        // it has sent.
        super.slideMeasure();
        unregisterReceiver();
        showMyProgressDialogUI(com.ge.ptdevice.ptapp.R.string.bt_loading, false);
        handlerDelayDismiss.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (readSignalComplete) {
                    writeSignal = false;
                    handlerDelayDismiss.sendEmptyMessage(2);
                    handlerDelayDismiss.removeCallbacks(this);// 写完成之后手动移除runnable
                } else {
                    handlerDelayDismiss.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    protected void slideTransmitter() {
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);
        handlerDelayDismiss.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlerDelayDismiss.sendEmptyMessage(5);
            }
        }, 1000);
    }

    @Override
    public void onDialogInputNumberCheckError() {// dialog input error.
        showAlertDialogInputNumberCheckError(mContext);
    }

    @Override
    public void unitWrite(final ArrayList<DataParam> list) {
        if (list.size() > 0) {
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
                        handler.sendEmptyMessage(7);
                    } else
                        handler.postDelayed(this, 1000);
                }
            }, 2000);
        }
    }
}
