/*
 * Shows the log files stored on a connected device and lets the user select, stop, delete, edit,
 * add and download them over Bluetooth. The broadcast receiver drives everything that follows a
 * request. Write replies move through the inherited writeStep counter from 1 to 4. Read replies
 * are routed by sendReadType: list replies (102), file segments (105), and variable and file reads
 * (83, then 96). A single reusable LogListRequest, posted on the main-thread handler 5 s after
 * each reply, keeps polling the file list. Its isRunning flag and the downloading flag keep a list
 * request and a download from overlapping, and worker threads poll isRunning before they start a
 * download or leave the screen.
 */
package com.ge.ptdevice.ptapp.activity.logs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothFileCon;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.SdCardUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.FileLogAdapter;
import app.menu.SlideMenuAdapter;

import dialogs2.AlertDialogHelper;

import java.util.ArrayList;

/**
 * Implements UnitWriteListener so that the base activity hands unit changes to unitWrite. That
 * method starts the same login-and-write sequence the receiver advances for sendWriteType 0.
 */
public class LogsActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener {

    /**
     * One static list instance is handed to FileLogAdapter in initData and changed in place by
     * updateLogList. It is set to null in doDestroy, after which updateLogList returns early.
     */
    public static ArrayList logsList;

    ImageButton quickMenuButton;
    Button stopButton;
    Button deleteButton;
    Button addButton;
    Button loadButton;
    ListView logsListView;
    TextView logsTitle;
    ViewGroup headerView;
    TextView contentText;

    MySlidemenu slideMenu;
    ExpandableListView expandableListView;
    RelativeLayout deviceInfoLayout;

    SlideMenuAdapter menuAdapter;
    FileLogAdapter logsAdapter;
    AlertDialogHelper confirmDialog;
    /**
     * The only list-poll Runnable. The same instance is posted, removed and checked, so its
     * isRunning flag means a list request was sent and its reply has not yet been handled.
     */
    LogListRequest delayedRequest;

    /**
     * Makes registerReceiver and unregisterReceiver idempotent, so resume, stop, destroy and the
     * slide-menu threads can all call them without double registration.
     */
    boolean receiverRegistered;
    /**
     * True from the moment the startLoadingFile worker commits to a download until resetReadState
     * or the stop-download dialog clears it. While it is true, scheduleLogListRequest and
     * LogListRequest.run do nothing, and only then are 105 segment replies written to disk.
     */
    boolean downloading;
    BasePtFile selectedFile;
    /**
     * Set only by selectLog and clamped by updateLogList. selectedFile keeps its last value when
     * the list becomes empty.
     */
    int selectedIndex;
    /**
     * Created on the thread that constructs the activity (the main thread), so delayedRequest.run
     * and the Bluetooth read it triggers run there.
     */
    private Handler handler = new Handler();
    /**
     * Every action is ignored while isReceiverBluetoothObjectNull() is true. Otherwise the action
     * string picks the branch, and the reply status is read once from the shared packet.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (!isReceiverBluetoothObjectNull()) {

                short status = PtApplication.Bt_Status.getPacket().getStatus();

                if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {

                    // Login step one answered. Status 128 moves on to step two; any other status
                    // shows the cannot-login message and logs out.
                    if (writeStep == 1) {
                        if (status == 128) {
                            sendLoginStepTwo();
                        } else {
                            showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
                            sendLogoutStep();
                        }
                    } else if (writeStep == 2) {

                        // Login step two answered. On 128 the write count is set to the queued
                        // size and the object at writeChObjectIndex is sent. On failure, log-file
                        // commands (13–15) only dismiss the progress dialog and show the device
                        // error, while other writes log out.
                        if (status == 128) {

                            PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());

                            sendWriteVariable(arrayWriteChObject, writeChObjectIndex);

                        } else {

                            if (sendWriteType == 13 || sendWriteType == 14 || sendWriteType == 15) {
                                dismissMyProgressDialog();

                                showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());

                            } else {
                                sendLogoutStep();
                            }
                        }
                    } else if (writeStep == 3) {
                        // 13 = delete, 14 = stop, 15 = edit of a log file
                        if (sendWriteType == 13 || sendWriteType == 14 || sendWriteType == 15) {
                            // Delete and stop just drain the queue: continueWrite sends the next
                            // object until the write count reaches 0, then the queue is cleared.
                            if (status == 128) {
                                if (sendWriteType == 13 || sendWriteType == 14) {
                                    if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                                        clearWriteArray();
                                    } else {
                                        continueWrite();
                                    }
                                } else if (sendWriteType == 15) {
                                    // For edit, the editor opens only when the last write is
                                    // acknowledged and the reply address is 5440, the id of the
                                    // second object queued by sendEditFileRequest. It opens with
                                    // request code 4, so onActivityResult reloads the list
                                    // afterwards.
                                    int commandId = PtApplication.Bt_Status.getPacket().getAddress();
                                    if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                                        if (commandId == 5440) {
                                            clearWriteArray();
                                            dismissMyProgressDialog();
                                            goToNextActivityForResult("ACTION_EDIT_LOG", LogsAddEditActivity.class, 4, mContext);
                                        }
                                    } else {
                                        continueWrite();
                                    }
                                }

                            } else {
                                dismissMyProgressDialog();
                                showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                            }
                        } else {
                            // Writes other than the log-file commands, such as unit writes: when
                            // the count reaches 0 the sequence logs out and the index is reset.
                            // Otherwise, for type 0, the local measure unit is updated from the
                            // reply address and the flags of the object just written, before the
                            // next write.
                            if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                                sendLogoutStep();
                                writeChObjectIndex = 0;
                            } else {

                                if (sendWriteType == 0) {

                                    int commandId = PtApplication.Bt_Status.getPacket().getAddress();

                                    int len = ((DataParam) arrayWriteChObject.get(writeChObjectIndex)).getFlags();

                                    PtApplication.EvLogic.updateMeasureUnit(commandId, len);
                                }

                                continueWrite();
                            }
                        }
                    } else if (writeStep == 4) {
                        // Logout answered. The progress dialog is dismissed whatever the status,
                        // and a successful unit write (type 0) goes on to fetch the default file
                        // with new unit names. The write queue is cleared on every path.
                        dismissMyProgressDialog();
                        if (status == 128) {
                            if (sendWriteType == 0) {

                                showMyProgressDialog(R.string.bt_get_default_file);

                                setArrayMeasureUnitName();

                                PtApplication.My_BlueTooth.requestDefaultFile();
                            }
                        }

                        clearWriteArray();

                    }

                } else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) {
                    // A failing status skips handing the payload to EvLogic, but the read count is
                    // still checked, so the pass keeps moving.
                    if (status == 128) {
                        int commandId = PtApplication.Bt_Status.getPacket().getAddress();
                        byte[] data = PtApplication.Bt_Status.getPacket().getData();
                        if (sendReadType == 83) {
                            PtApplication.EvLogic.handleVariableData(commandId, data);
                        } else if (sendReadType == 96) {
                            PtApplication.EvLogic.handleFileData(commandId, data);
                        }
                    }

                    // A finished 83 pass chains into a 96 pass through prepareReadArray. A
                    // finished 96 pass ends any download state and schedules the next list poll
                    // without a progress dialog.
                    if (PtApplication.My_BlueTooth.getReadCount() == 0) {
                        if (sendReadType == 83) {
                            clearReadArray();
                            prepareReadArray((byte) 96);
                        } else if (sendReadType == 96) {

                            clearReadArray();
                            dismissMyProgressDialog();

                            downloading = false;
                            FileUtils.clearExportFileURI();

                            scheduleLogListRequest(false);
                        }
                    } else {
                        continueRead();
                    }
                } else if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
                    // Losing the pairing or the connection only closes the progress dialog and
                    // shows the Bluetooth error. Queues and polling are left as they are.
                    dismissMyProgressDialog();
                    showAlertBluetoothError(mContext);
                } else if (!action.equals("ACTION_SET_ACTIVE_FILE") && action.equals("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA")) {
                    // Super-file replies carry either the file list (read type 102) or one
                    // download segment (read type 105). Which one is meant is taken from
                    // sendReadType, not from the packet.
                    LogUtil.error("LogsActivity", "statusCode = " + status, false);
                    if (status == 128) {
                        if (sendReadType == 102) {
                            // The list is decoded only when the file connection reports isValid()
                            // as false. Otherwise the reply leaves the list, the running flag and
                            // the poll schedule unchanged.
                            if (!PtApplication.Bt_Status.getPacket().getFileConnection().isValid()) {
                                ArrayList fileList = FileUtils.decodePtXMLByBinary(PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList());
                                // With files present, the list is refreshed and, unless a download
                                // is under way, the running flag is cleared and the next poll is
                                // posted. The list is therefore re-read about every 5 s while the
                                // screen is idle. The empty or undecodable case clears the flag
                                // but posts no new poll.
                                if (fileList != null && fileList.size() > 0) {
                                    updateLogList(fileList);
                                    if (!downloading) {
                                        if (delayedRequest != null) {
                                            delayedRequest.setRunning(false);
                                        }
                                        dismissMyProgressDialog();
                                        scheduleLogListRequest(false);
                                    }
                                } else {
                                    if (delayedRequest != null) {
                                        delayedRequest.setRunning(false);
                                    }
                                    updateLogList(new ArrayList());
                                    if (!downloading) {
                                        dismissMyProgressDialog();
                                    }

                                    showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.bt_msg_status_no_log_file));
                                }

                                // Runs for both outcomes, so stop, delete and load become
                                // invisible when fileList is null or empty and visible again once
                                // files appear.
                                updateButtonsVisibility(fileList);

                            }
                        } else if (sendReadType == 105 && downloading) {
                            BluetoothFileCon obj = PtApplication.Bt_Status.getPacket().getFileConnection();

                            int curPack = obj.getCurrentSegment();
                            int remainData = obj.getDataLength();

                            byte[] result = obj.getFileData();

                            if (result != null) {


                                try {
                                    Log.d("keysss", "FileUpdted..................>");
                                    String path;
                                    // From Android 10 (Q) on, the segment is appended through the
                                    // context-based writer; earlier versions append to a file in
                                    // the "log" folder. Both return the path, and
                                    // requestFileDownload deleted any old copy first.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        path = FileUtils.writeFileAppendSD_Q(LogsActivity.this, obj.getFileName(), result);
                                    } else {
                                        path = FileUtils.writeFileAppendSD("log", obj.getFileName(), result);
                                    }

                                    if (remainData > 0) {
                                        // each received pack carries 800 bytes of the file
                                        int offset = 800 * curPack;
                                        // Example: segment 3 of a 4000-byte file gives offset
                                        // 2400, which is 60 % of the size reported in the list,
                                        // and that ratio is handed to formatPercent.
                                        String percent = UIUtils.formatPercent(offset, selectedFile.getFileSize(), 0);
                                        LogUtil.error("LogsActivity", "percent = " + percent, false);
                                        setMyProgressDialogPercent(percent);
                                        // The next part is requested at (curPack - 1) * 800, so
                                        // after segment 3 the offset is 1600. A null path means
                                        // the append failed, and the download is abandoned through
                                        // resetReadState.
                                        if (path != null) {
                                            PtApplication.My_BlueTooth.requestFilePart(obj.getFileName(), (curPack - 1) * 800);
                                        } else {
                                            resetReadState(obj);
                                        }
                                    } else {
                                        // Last segment: the dialog shows 100 and the saved path.
                                        // Read state is reset and polling resumes only when the
                                        // user presses OK in the success dialog.
                                        setMyProgressDialogPercent(String.valueOf(100));
                                        showDownloadSuccessDialog(path);
                                    }
                                } catch (Exception e) {
                                    // An exception here is logged, the download is abandoned and
                                    // read state is reset.
                                    e.printStackTrace();
                                    showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_load_file_error));
                                    resetReadState(obj);
                                }
                            }


                        }

                    } else {
                        // A failed status always closes the progress dialog. A failed download is
                        // reset, and a failed list request clears the running flag and
                        // re-schedules polling so the list keeps being retried.
                        dismissMyProgressDialog();
                        if (sendReadType == 105) {
                            showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_load_file_error));

                            BluetoothFileCon obj = PtApplication.Bt_Status.getPacket().getFileConnection();

                            resetReadState(obj);

                        } else if (sendReadType == 102) {
                            showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.bt_msg_status_no_log_file));
                            if (delayedRequest != null) {
                                delayedRequest.setRunning(false);
                            }
                            scheduleLogListRequest(false);
                        }
                    }

                } else if (action.equals("ACTION_SET_ACTIVE_FILE")) {
                    // nothing to do for this notification here
                } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {
                    // The device announced file data. A variable read pass (83) starts, and the
                    // READ_DATA branch later chains it into the 96 pass.
                    prepareReadArray((byte) 83);
                } else if (action.equals("ACTION_DELETE_FILE")) {
                    // The device's error message is shown directly; no queue or flag is changed.
                    showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                }
            }

        }
    };


    @Override
    protected void setCurrentClassName() {
        currentClassName = getClass().getSimpleName();
    }

    @Override
    protected void doOnCreate(Bundle arg0) {
        setContentView(R.layout.activity_logs);

        // Registered here and removed in doDestroy, so the activity stack holds this screen only
        // while it exists.
        ActivityStack.getInstance().addActivity(this);

    }

    @Override
    protected void initData() {
        // mContext must be set before any dialog or adapter uses it. The write and read queues are
        // created before clearWriteArray and clearReadArray run on them, and delayedRequest must
        // exist before setupViews schedules the first poll.
        mContext = this;
        setUnitWriteListener(this);
        logsList = new ArrayList();
        menuAdapter = new SlideMenuAdapter(this);
        logsAdapter = new FileLogAdapter(this, logsList);

        arrayWriteChObject = new ArrayList<>();
        arrayReadChObject = new ArrayList<>();
        clearWriteArray();
        clearReadArray();
        delayedRequest = new LogListRequest();
    }

    /**
     * Left empty because the receiver is registered in doResume through registerReceiver, which
     * also checks online mode.
     */
    @Override
    protected void setupBroadCastReceiver() {

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void setupSlideMenu() {
        slideMenu = new MySlidemenu(this);
        slideMenu.initSlideMenu();
        slideMenu.hideMenu();

        deviceInfoLayout = (RelativeLayout) slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
        expandableListView = (ExpandableListView) slideMenu.getMenuView().findViewById(R.id.ex_list);
        expandableListView.setAdapter(menuAdapter);
        TextView textName = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
        TextView menuTitle = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_title);
        // In online mode the menu shows the connected device's name; offline it shows the offline
        // label.
        if (PtApplication.isOnLineMode) {
            textName.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
        } else {
            textName.setText(R.string.OFFLINE_MODE);
        }
        FontManager fontManager = FontManager.getInstance(mContext);
        fontManager.applyBoldToTextView(menuTitle);
        fontManager.applyBoldToTextView(textName);
    }

    @Override
    protected void setupViews() {
        confirmDialog = new AlertDialogHelper(mContext);
        quickMenuButton = (ImageButton) findViewById(R.id.imgbtn_quick_menu);
        stopButton = (Button) findViewById(R.id.btn_stop);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        addButton = (Button) findViewById(R.id.btn_add);
        loadButton = (Button) findViewById(R.id.btn_load);
        logsListView = (ListView) findViewById(R.id.lv_logs);
        logsListView.setAdapter(logsAdapter);
        // On the first call logsList is still empty, so selectLog does nothing and the button
        // states wait for the first list reply.
        selectLog(selectedIndex);
        logsTitle = (TextView) findViewById(R.id.tv_logs_title);
        contentText = (TextView) findViewById(R.id.tv_content1);
        // In this class the inflated header is only passed to setFontType. It is inflated without
        // a parent.
        headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_list_logs_header, null);

        // The first list request is posted 5 s after setup, with the progress dialog shown in the
        // meantime.
        scheduleLogListRequest(true);
    }

    @Override
    protected void setupViewsClick() {
        quickMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideMenu.showMenu();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopButtonClick();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteButtonClick();
            }
        });
        logsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLog(position);
            }
        });

        logsAdapter.setOnEditClickListener(new FileLogAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position) {
                // Editing is allowed only online. The row is selected first so that
                // sendEditFileRequest sends that file's name.
                if (PtApplication.isOnLineMode) {
                    selectLog(position);
                    sendEditFileRequest();
                }

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 marks an add; onActivityResult reloads the list when the editor
                // returns.
                goToNextActivityForResult("ACTION_ADD_LOG", LogsAddEditActivity.class, 3, mContext);
            }
        });
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadingFile();
            }
        });
        setSlideMenuClickListener(expandableListView, deviceInfoLayout, slideMenu, menuAdapter);
    }

    @Override
    protected void setDisableUI() {
        // Offline, add and load are disabled. Stop and delete remain enabled but do nothing,
        // because their click handlers check online mode.
        if (!PtApplication.isOnLineMode) {
            addButton.setEnabled(false);
            loadButton.setEnabled(false);
        }
    }

    @Override
    protected void setFontType() {
        FontManager fontManager = FontManager.getInstance(mContext);
        fontManager.applyBoldToButton(stopButton);
        fontManager.applyBoldToButton(deleteButton);
        fontManager.applyBoldToButton(addButton);
        fontManager.applyBoldToButton(loadButton);

        fontManager.applyBoldToTextView(logsTitle);

        fontManager.applyTypefaceToChildren(headerView);

        fontManager.applyRegularToTextView(contentText);

    }


    @Override
    protected void doResume() {
        // Registration happens only online and at most once. isRootActivity makes the Back key
        // return to the main menu in onKeyUp.
        registerReceiver();
        isRootActivity = true;

    }


    @Override
    protected void prepareForFinish(byte first_state, byte second_state) {

    }

    @Override
    protected void doDestroy() {

        // Queues are cleared and the receiver unregistered before logsList is nulled, so no
        // further broadcast refills the list of a destroyed screen.
        clearWriteArray();

        clearReadArray();

        unregisterReceiver();

        if (logsList != null) {
            logsList.clear();
            logsList = null;
        }

        ActivityStack.getInstance().removeActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {

        // The pending poll and the receiver are dropped only when isCurrentActivityName does not
        // report this class as current. Otherwise both stay active across onStop.
        if (!isCurrentActivityName(mContext, getClass().getName())) {

            cancelDelayedRequest();

            unregisterReceiver();

        }

        super.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 = add log, 4 = edit log
        if (requestCode == 3 || requestCode == 4) {

            // After the add/edit screen returns, both queues are dropped and the running flag is
            // cleared so the next LogListRequest.run is not skipped. A fresh poll with a progress
            // dialog follows.
            clearReadArray();
            clearWriteArray();
            if (delayedRequest != null) {
                delayedRequest.setRunning(false);
            }
            scheduleLogListRequest(true);

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled here instead of by the superclass. Returning false without calling super
        // skips the default key-up handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRootActivity) {
                clickBackButtonToMainMenu();
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void slideMeasure() {
        super.slideMeasure();

        // slideMeasure and slideTransmitter use the same wait-then-leave sequence. They differ
        // only in the message sent to handlerDelayDismiss (2 here, 5 there) and in slideMeasure
        // calling its super first.
        clearReadArray();
        clearWriteArray();
        showMyProgressDialogUI(R.string.bt_loading, false);
        // Waits off the UI thread, polling every 500 ms, until the in-flight list request has its
        // reply, then unregisters the receiver, drops queued requests and signals handlerDelayDismiss.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (delayedRequest.isRunning()) {

                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                unregisterReceiver();

                cancelDelayedRequest();

                handlerDelayDismiss.sendEmptyMessage(2);
            }
        }).start();

    }

    @Override
    protected void slideLogs() {

        super.slideLogs();
    }

    @Override
    protected void slideTransmitter() {

        // Same sequence as slideMeasure, ending with message 5, without calling the superclass
        // method.
        clearReadArray();
        clearWriteArray();
        showMyProgressDialogUI(R.string.bt_loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (delayedRequest.isRunning()) {

                    try {

                        Thread.sleep(500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                unregisterReceiver();

                cancelDelayedRequest();

                handlerDelayDismiss.sendEmptyMessage(5);
            }
        }).start();

    }

    @Override
    public void unitWrite(ArrayList chList) {

        // An empty change list is ignored. Otherwise sendWriteType 0 marks a unit write, and login
        // step one starts the chain the receiver continues at writeStep 1.
        if (chList.size() > 0) {
            showMyProgressDialog(R.string.bt_writing_variable);
            sendWriteType = 0;
            sendLoginStepOne();
        }
    }



    private void onDeleteButtonClick() {

        // Without a selection or outside online mode the button does nothing; the actual delete
        // waits for confirmation in the dialog.
        if (PtApplication.isOnLineMode && selectedFile != null) {

            showDeleteConfirmDialog();

        }
    }


    private void resetReadState(BluetoothFileCon obj) {

        // downloading is cleared first because scheduleLogListRequest, called near the end, does
        // nothing while a download is flagged. The shared file connection from the packet is reset
        // and its buffered data dropped whatever obj is.
        downloading = false;

        FileUtils.clearExportFileURI();

        clearReadArray();

        BluetoothFileCon file = PtApplication.Bt_Status.getPacket().getFileConnection();

        file.reset();
        file.setFileData(null);

        scheduleLogListRequest(false);

        dismissMyProgressDialog();
    }

    private void scheduleLogListRequest(boolean isShowProgress) {

        // Posts delayedRequest 5 s later only when no download is active, the runnable exists and
        // the app is online. Repeated calls can queue the same runnable more than once, and run's
        // isRunning check turns the later ones into no-ops while a reply is outstanding.
        if (!downloading && delayedRequest != null && PtApplication.isOnLineMode) {

            if (isShowProgress) {
                showMyProgressDialog(R.string.bt_get_log_file_list);
            }

            handler.postDelayed(delayedRequest, 5000L);
        }

    }

    /**
     * Asks the device for the list of log files, unless a request is already running
     * or a file is being downloaded.
     */
    private class LogListRequest implements Runnable {

        /**
         * Set by run and cleared by the receiver after a list reply or error, and by
         * onActivityResult. The slide-menu and download threads poll it every 500 ms.
         */
        private boolean isRunning;


        public boolean isRunning() {
            return isRunning;
        }

        public void setRunning(boolean running) {
            this.isRunning = running;
        }

        @Override
        public void run() {

            // Skipped while a list reply is outstanding or a file is downloading. Otherwise read
            // type 102 is set before the request so the receiver treats the super-file reply as a
            // list.
            if (!isRunning && !downloading) {
                isRunning = true;

                sendReadType = 102;

                PtApplication.My_BlueTooth.readFileList((byte) 2);
            }
        }
    }

    private void requestFileDownload() {

        if (PtApplication.isOnLineMode) {

            // The local copy is named after the device file with ".csv" added. Any existing copy
            // is deleted first because segments are only appended.
            String fileName = selectedFile.getFileName() + ".csv";

            int fileSize = selectedFile.getFileSize();

            FileUtils.deleteFileSD(this, "log", fileName);

            clearReadArray();

            // The read type is set before the transfer starts so that the first segment reply is
            // routed to the download branch.
            sendReadType = 105;

            PtApplication.My_BlueTooth.startFileWrite(fileName, fileSize, (byte) 6);
        }

    }

    private void startLoadingFile() {

        if (PtApplication.isOnLineMode) {
            // Free space is checked against the size reported in the list; if it is short, only
            // the not-enough-space dialog appears.
            if (SdCardUtil.hasFreeSpace(selectedFile.getFileSize())) {

                showMyProgressDialog(R.string.bt_loading);

                // A cancelable dialog lets the Back key reach onMyProgressDialogCancelByKeyBack,
                // which asks whether to stop the download.
                setMyProgressDialogCancelable(true);

                setMyProgressDialogPercent(String.valueOf(0));

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // wait until the running log list request has finished
                        while (true) {
                            LogUtil.error("LogsActivity", "delayGetLogXml.isStart() = " + delayedRequest.isRunning(), false);

                            if (!delayedRequest.isRunning()) {
                                // downloading is set before pending polls are removed, so a poll
                                // that is already queued skips itself. requestFileDownload is then
                                // called from this worker thread.
                                downloading = true;
                                cancelDelayedRequest();
                                requestFileDownload();
                                break;
                            }

                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();

            } else {
                showNotEnoughSpaceDialog();
            }
        }

    }

    private void updateLogList(ArrayList logList) {

        // Returns once doDestroy has nulled the list. Otherwise the shared list is replaced in
        // place, so the adapter, which holds the same instance, sees the new content.
        if (logsList == null) {
            return;
        }

        logsList.clear();

        logsList.addAll(logList);

        // With no files the index resets to 0 and selectLog is not called, so selectedFile keeps
        // the previous file.
        if (logList.size() == 0) {
            selectedIndex = 0;
            logsAdapter.setFiles(logList);
            logsAdapter.setSelectedPosition(selectedIndex);
            return;
        }

        // Keeps the selection in range, e.g. index 5 with three files becomes 2, the last row.
        if (selectedIndex > logList.size() - 1) {
            selectedIndex = logList.size() - 1;
        }

        LogUtil.error("LogsActivity", "this.arrayList = " + logsList.size(), false);
        logsAdapter.setFiles(logList);
        selectLog(selectedIndex);
    }


    private void cancelDelayedRequest() {

        LogUtil.error("LogsActivity", " removed ! ", false);

        // Removes every pending post of delayedRequest but leaves its isRunning flag unchanged.
        handler.removeCallbacks(delayedRequest);

    }

    private void sendDeleteFile() {

        // The queue is cleared before the two objects are added, so the write count set below is
        // exactly 2 and sending starts from writeChObjectIndex.
        clearWriteArray();

        ArrayList chModelsArray = new ArrayList<>();

        // First object: id 296, value type 2, flags 11, carrying the selected file's name. Delete,
        // stop and edit build it the same way.
        TypedMeasureValue deleteObject1 = new DataParam();
        deleteObject1.setId(296);
        deleteObject1.setValueType((byte) 2);
        deleteObject1.setFlags(11);
        deleteObject1.setStringValue(selectedFile.getFileName());

        TypedMeasureValue deleteObject2 = new DataParam();

        // Second object: id 5440 with int value 5. Stop uses 0 and edit uses 3 under the same id.
        // Sending starts directly without login steps, and the receiver's writeStep 3 branch
        // continues it.
        deleteObject2.setId(5440);
        deleteObject2.setValueType((byte) 0);
        deleteObject2.setIntValue(5);

        chModelsArray.add(deleteObject1);
        chModelsArray.add(deleteObject2);

        sendWriteType = 13;

        arrayWriteChObject.addAll(chModelsArray);

        PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());

        sendWriteVariable(chModelsArray, writeChObjectIndex);

    }

    private void sendEditFileRequest() {

        // Pending polls are cancelled first so that a list request does not interleave with the
        // edit writes before the editor opens.
        cancelDelayedRequest();

        clearWriteArray();

        ArrayList chModelsArray = new ArrayList<>();

        TypedMeasureValue deleteObject1 = new DataParam();
        deleteObject1.setId(296);
        deleteObject1.setValueType((byte) 2);
        deleteObject1.setFlags(11);
        deleteObject1.setStringValue(selectedFile.getFileName());

        TypedMeasureValue deleteObject2 = new DataParam();

        deleteObject2.setId(5440);
        deleteObject2.setValueType((byte) 0);
        deleteObject2.setIntValue(3);

        chModelsArray.add(deleteObject1);
        chModelsArray.add(deleteObject2);

        sendWriteType = 15;

        // The count is set from the local array before it is added to the now-empty queue; both
        // hold 2 objects, so the result equals that of delete and stop.
        PtApplication.My_BlueTooth.setWriteCount(chModelsArray.size());

        arrayWriteChObject.addAll(chModelsArray);
        sendWriteVariable(chModelsArray, writeChObjectIndex);

    }

    private void sendStopFile() {

        clearWriteArray();

        ArrayList chModelsArray = new ArrayList<>();

        TypedMeasureValue deleteObject1 = new DataParam();
        deleteObject1.setId(296);
        deleteObject1.setValueType((byte) 2);
        deleteObject1.setFlags(11);
        deleteObject1.setStringValue(selectedFile.getFileName());

        TypedMeasureValue deleteObject2 = new DataParam();

        deleteObject2.setId(5440);
        deleteObject2.setValueType((byte) 0);
        deleteObject2.setIntValue(0);

        chModelsArray.add(deleteObject1);
        chModelsArray.add(deleteObject2);

        sendWriteType = 14;
        arrayWriteChObject.addAll(chModelsArray);
        PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());

        sendWriteVariable(chModelsArray, writeChObjectIndex);

    }

    private void updateDeleteButton(int state) {

        // Delete is enabled for states 22 and 23, load only for 23, and stop for 21 and 22.
        if (state == 22 || state == 23) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
    }

    private void updateLoadButton(int state) {

        if (state == 23) {
            loadButton.setEnabled(true);
        } else {
            loadButton.setEnabled(false);
        }
    }

    private void updateStopButton(int state) {

        if (state == 21 || state == 22) {
            stopButton.setEnabled(true);
        } else {
            stopButton.setEnabled(false);
        }
    }

    private void selectLog(int position) {
        // Out-of-range positions, including any position on an empty list, leave the selection and
        // the buttons unchanged. For example, a file in state 22 enables stop and delete but
        // disables load.
        if (position < logsList.size()) {
            selectedIndex = position;
            selectedFile = (BasePtFile) logsList.get(position);
            logsAdapter.setSelectedPosition(selectedIndex);
            int state = selectedFile.getState();
            updateStopButton(state);
            updateDeleteButton(state);
            updateLoadButton(state);
        }

    }

    private void updateButtonsVisibility(ArrayList arrayList) {

        // A null or empty list hides stop, delete and load; any files make all three visible
        // again. Their enabled state comes from selectLog.
        if (arrayList == null || arrayList.size() <= 0) {
            deleteButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
            loadButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            loadButton.setVisibility(View.VISIBLE);
        }

    }

    private void onStopButtonClick() {

        if (PtApplication.isOnLineMode && selectedFile != null) {

            showStopFileDialog();
        }

    }

    private void registerReceiver() {
        // Registers only online and only once, for the eight actions the receiver handles. The
        // flag is set after registration succeeds.
        if (!receiverRegistered && PtApplication.isOnLineMode) {

            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("ACTION_BLUETOOTH_WRITE_DATA");

            intentFilter.addAction("ACTION_BLUETOOTH_READ_DATA");

            intentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");

            intentFilter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");

            intentFilter.addAction("ACTION_BLUETOOTH_DISCONNECT");

            intentFilter.addAction("ACTION_SET_ACTIVE_FILE");

            intentFilter.addAction("ACTION_DELETE_FILE");

            intentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");

            registerBroadcastReceiver(receiver, intentFilter);

            receiverRegistered = true;
        }
    }

    private void unregisterReceiver() {

        if (receiverRegistered) {
            // The flag is cleared before unregistering, so a second call cannot unregister the
            // receiver twice.
            receiverRegistered = false;
            unregisterReceiver(receiver);

        }
    }

    public void showDeleteConfirmDialog() {
        // All dialogs share one confirmDialog; each show replaces its listeners, so only the last
        // dialog's buttons act.
        if (confirmDialog == null) {
            confirmDialog = new AlertDialogHelper(mContext);
        }
        confirmDialog.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_isDelete_file, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
        confirmDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // The progress dialog is shown before the delete writes start; it is dismissed in
                // the receiver when a write fails.
                showMyProgressDialog(R.string.bt_deleting);
                sendDeleteFile();
            }
        });
        confirmDialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    public void showDownloadSuccessDialog(String path) {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialogHelper(mContext);
        }

        // Three lines: the success text, the saved-to label and the path returned by the last
        // append.
        String message = mContext.getResources().getString(R.string.bt_msg_status_success) + "\n" + mContext.getResources().getString(R.string.dlg_img_save) + "\n" + path;

        confirmDialog.showStringDialog(R.string.dlg_title_warn, message, R.string.dlg_btn_ok, 0);
        confirmDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Confirming resets the read state, which clears the download flag and restarts
                // list polling.
                resetReadState(null);
            }
        });
        confirmDialog.show();
    }

    public void showNotEnoughSpaceDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialogHelper(mContext);
        }

        confirmDialog.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_sd_exist_space_error, R.string.dlg_btn_ok, 0);
        confirmDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    public void showStopDownloadDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialogHelper(mContext);
        }
        confirmDialog.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_stop_downloading, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
        confirmDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Aborting only matters during a download. Clearing downloading makes later
                // segments be ignored, and resetReadState resumes polling and closes the progress
                // dialog.
                if (downloading) {

                    downloading = false;

                    FileUtils.clearExportFileURI();

                    setMyProgressDialogCancelable(false);

                    resetReadState(null);

                }
            }
        });
        confirmDialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Cancel shows the progress dialog again, cancelable, so Back can reopen this
                // question.
                showMyProgressDialog(R.string.bt_loading);
                setMyProgressDialogCancelable(true);
            }
        });
        confirmDialog.show();
    }


    public void showStopFileDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialogHelper(mContext);
        }
        confirmDialog.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_isStop_file, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
        confirmDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // On confirmation the stop writes are sent for the selected file with the same
                // two-object layout as delete.
                showMyProgressDialog(R.string.bt_stopping);
                sendStopFile();
            }
        });
        confirmDialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onMyProgressDialogCancelByKeyBack() {
        // Back on the cancelable progress dialog, which only startLoadingFile and this dialog's
        // Cancel make cancelable, asks whether to stop the download instead of silently closing
        // it.
        showStopDownloadDialog();
    }

}
